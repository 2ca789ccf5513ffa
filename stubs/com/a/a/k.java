// Stand-in for the old Facebook Android SDK's FacebookError.
package com.a.a;

public class k extends RuntimeException {
    public k(String message) {
        super(message);
    }
}
