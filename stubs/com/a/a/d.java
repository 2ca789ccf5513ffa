// Stand-in for the old Facebook Android SDK's DialogError.
package com.a.a;

public class d extends Throwable {
    public d(String message) {
        super(message);
    }
}
