// Stand-in for the old Facebook Android SDK's request listener: the reply, or one of three failures.
package com.a.a;

public interface c_2 {
    void a(String response);

    void a();

    void b();

    void c();
}
