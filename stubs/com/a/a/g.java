// Stand-in for the old Facebook Android SDK's login dialog listener: complete, Facebook error, dialog
// error, cancel.
package com.a.a;

import android.os.Bundle;

public interface g {
    void a(Bundle values);

    void a(k error);

    void a(d error);

    void a();
}
