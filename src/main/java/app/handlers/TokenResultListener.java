/*
 * Receives the outcome of DeviceRegistration once DeviceTokenListener installs it as the listener;
 * onRegistered ignores the result and the owner reference is not used.
 */
package app.handlers;

import app.push.registration.DeviceRegistration;

public class TokenResultListener implements DeviceRegistration.RegistrationListener {
    public final DeviceTokenListener owner;

    public TokenResultListener(DeviceTokenListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRegistered(String result) {
    }
}
