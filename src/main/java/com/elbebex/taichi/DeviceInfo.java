package com.elbebex.taichi;

/**
 * Device and app details the host app supplies for the config request, in the order of the
 * request record's fields 7 to 23. A method may return null; the SDK then sends "".
 */
public interface DeviceInfo {
    String a();

    String b();

    String c();

    String d();

    String e();

    String f();

    String g();

    String h();

    String i();

    String j();

    String k();

    String l();

    String m();

    String n();

    String o();

    String p();

    String q();
}
