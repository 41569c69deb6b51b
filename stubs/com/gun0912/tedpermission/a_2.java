// Stand-in for TedPermission's listener under the shortened name the code calls: a() when granted.
package com.gun0912.tedpermission;

public interface a_2 {
    void a();
}
