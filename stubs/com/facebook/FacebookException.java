// Stand-in for Facebook Login, a sign-in service that is not rebuilt here: the device answers its login intent.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
