// Stand-in for the old Facebook Android SDK's asynchronous request runner (AsyncFacebookRunner): it runs a
// Graph GET on a new thread and hands the reply, or the failure, to the listener.
package com.a.a;

import android.os.Bundle;

import java.io.IOException;

public class a {
    final e facebook;

    public a(e facebook) {
        this.facebook = facebook;
    }

    public void a(String path, c_2 listener) {
        request(path, new Bundle(), listener);
    }

    public void request(String path, c_2 listener) {
        request(path, new Bundle(), listener);
    }

    public void request(final String path, final Bundle params, final c_2 listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    listener.a(facebook.a(path, params, "GET"));
                } catch (IOException ex) {
                    listener.a();
                } catch (RuntimeException ex) {
                    listener.b();
                }
            }
        }.start();
    }
}
