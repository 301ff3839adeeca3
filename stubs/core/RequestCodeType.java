// Stand-in for Facebook's request code offsets.
package core;

public enum RequestCodeType {
    Login;

    public int requestCode() {
        // The SDK adds its callback offset instead, 0xface by default.
        return 0x4000 + ordinal();
    }
}
