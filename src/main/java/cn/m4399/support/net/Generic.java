package cn.m4399.support.net;

/**
 * A plain response: its body as text.
 */
public class Generic {
    private final String body;

    public Generic(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "Generic{body='" + body + "'}";
    }
}
