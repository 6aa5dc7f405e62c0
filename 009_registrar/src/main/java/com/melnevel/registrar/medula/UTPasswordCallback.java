/*
 * Answers each PasswordCallback with the Medula password cached for the session, read again for
 * every callback, and rejects any other kind of callback.
 */
package com.melnevel.registrar.medula;

import com.melnevel.registrar.PasswordsCache;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Gives the Medula client the user's Medula password for its username token, from the session's
 * password cache.
 */
public class UTPasswordCallback implements CallbackHandler {

    @Override
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        for (Callback callback : callbacks) {
            // Any other callback type ends the loop at once; password callbacks earlier in the
            // array keep the value they were already given.
            if (!(callback instanceof PasswordCallback)) {
                throw new UnsupportedCallbackException(callback);
            }
            // An unset password, for example after the cache is reset, is passed as null rather
            // than as an empty array.
            String password = PasswordsCache.getInstance().getMedulaPassword();
            ((PasswordCallback) callback).setPassword(password == null ? null : password.toCharArray());
        }
    }
}
