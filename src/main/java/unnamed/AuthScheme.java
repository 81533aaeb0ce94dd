/*
 * Provides two shared scheme instances labelled "Basic" and "Bearer", and each accessor returns
 * the label unchanged. A static helper passes a request and its options to RequestHelper.configure
 * with the flag set to true.
 */
package unnamed;

public class AuthScheme {

    static final AuthScheme BASIC;

    final String value;

    static final AuthScheme BEARER;

    String getValue() {
        return this.value;
    }

    static void applyTo(HttpRequest request, RequestOptions options, byte guard) {
        try {
            // The guard argument is not read here; failures are rewrapped with a fixed label.
            RequestHelper.configure(request, options, true, -1433610698);
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("si.aj(").append(')').toString());
        }
    }

    String getHeader() {
        return this.value;
    }

    String getLabel() {
        return this.value;
    }

    String getName(short guard) {
        try {
            return this.value;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("si.ac(").append(')').toString());
        }
    }

    AuthScheme(String value) {
        this.value = value;
    }

    static {
        BASIC = new AuthScheme("Basic");
        BEARER = new AuthScheme("Bearer");
    }
}
