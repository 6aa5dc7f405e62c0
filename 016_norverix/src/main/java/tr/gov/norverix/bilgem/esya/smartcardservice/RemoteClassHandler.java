/*
 * Keeps a registry of objects built for incoming socket commands and calls their methods by
 * reflection, answering each command with a SocketResponse. Both creation paths resolve a class,
 * check it against the static allowed list, and for any class other than
 * SCServiceAuthenticationVerifier require the verifier's nonce check to have passed before
 * building the object. The new object is stored in objectMap under its identity hash code, and the
 * client sends that id back with later method calls. Session ids returned by ISmartCard objects
 * are recorded in sessionObjectMap so that destroyObject and clearObjMap can close those sessions.
 * The static initializer must finish first, because messages, allowedClasses and logger are all
 * assigned there.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.bilgem.esya.smartcardservice.authenticationcommon.SCServiceAuthenticationVerifier;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.DesctructInstanceSocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.MethodCallSocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.NewInstanceSocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.NewInstanceSocketResponse;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.NewInstanceWithFactorySocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.ObjectSocketResponse;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SmartCardServiceException;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SocketExceptionResponse;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SocketResponse;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.ISmartCard;

public class RemoteClassHandler {

    /**
     * Maps an object id (the identity hash code widened to long) to the live instance; every
     * handler method reads or writes it, and this class does no locking around it.
     */
    HashMap<Long, Object> objectMap = new HashMap<Long, Object>();
    /**
     * Maps a session id returned by an ISmartCard call to the id of the object that returned it;
     * several sessions may point at the same object id.
     */
    HashMap<Long, Long> sessionObjectMap = new HashMap<Long, Long>();
    /**
     * Assigned once, as an AllowedClassList, in the static initializer; creation requests for
     * classes this list does not contain are refused.
     */
    private static List<Class> allowedClasses;
    private static Logger logger;
    /**
     * Handed out as the created object whenever a client asks for SCServiceAuthenticationVerifier,
     * so the client's verification and the nonce check on later creations use the same instance.
     */
    SCServiceAuthenticationVerifier authVerifier;

    /**
     * Appends to the shared static list, which class loading guarantees is already assigned by the
     * static initializer; a class passed twice is simply added twice.
     */
    public static void addToAllowedClassList(Class... allowedClassList) {
        for (Class alowedClass : allowedClassList) {
            allowedClasses.add(alowedClass);
        }
    }

    public void clearObjMap() {


        // Walks every recorded session and asks its owning object to close it; if that object is
        // no longer in objectMap the lookup yields null and closeCardSession does nothing.
        Iterator<Long> sessionObjectIDs = sessionObjectMap.keySet().iterator();

        while (sessionObjectIDs.hasNext()) {
            Long sessionID = sessionObjectIDs.next();
            Long objId = sessionObjectMap.get(sessionID);
            Object object = objectMap.get(objId);
            closeCardSession(sessionID, object);
        }

        // Both maps are cleared only after the loop, so this method never changes the key set
        // while iterating it.
        sessionObjectMap.clear();
        objectMap.clear();
    }

    private void closeCardSession(Long sessionID, Object object) {
        // A null object also fails this instanceof test, so entries whose object is gone are
        // skipped.
        if (!(object instanceof ISmartCard)) {
            return;
        }


        ISmartCard smartCard = (ISmartCard) object;
        try {
            // A PKCS11Exception is caught with no action, so clearObjMap goes on closing the
            // remaining sessions.
            smartCard.closeSession(sessionID);
        } catch (PKCS11Exception ex) {
        }

    }

    public RemoteClassHandler(SCServiceAuthenticationVerifier serviceAuthentication) {
        authVerifier = serviceAuthentication;
    }

    public SocketResponse callObjectMethod(SocketCommand socketCommand) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        // The command must be a MethodCallSocketCommand, otherwise the cast throws
        // ClassCastException.
        MethodCallSocketCommand methodCallSocketCommand = (MethodCallSocketCommand) socketCommand;
        long objId = methodCallSocketCommand.getObjId();

        Object obj = objectMap.get(objId);
        if (obj == null) {
            // An unknown id is answered with an exception response instead of being thrown.
            return new SocketExceptionResponse(new Exception(messages[10] + objId));
        }
        String methodName = methodCallSocketCommand.getMethodName();

        String objectMapActiveObjectClassName = obj.getClass().getName();

        logger.debug(messages[11], objectMapActiveObjectClassName, methodName);
        Method method = null;
        try {
            // Looks up a public method by the caller's parameter types first; if none matches it
            // retries with the argument types, and a second miss propagates NoSuchMethodException.
            method = obj.getClass().getMethod(methodName, methodCallSocketCommand.getCallerParamTypes());
        } catch (java.lang.NoSuchMethodException e) {
            method = obj.getClass().getMethod(methodName, methodCallSocketCommand.getArgTypes());
        }

        Object result = null;

        try {
            // For an InvocationTargetException the cause is the exception the target method threw;
            // the wrapped exception then becomes the result and is still sent inside an
            // ObjectSocketResponse.
            result = method.invoke(obj, methodCallSocketCommand.getArgs());
        } catch (Exception e) {
            result = new SocketExceptionResponse((Exception) e.getCause());
        }

        /**
         * For a matching ISmartCard method, store the returned session id
         * together with the id of the ISmartCard object
         */
        if (obj instanceof ISmartCard) {
            try {
                // The name is compared with messages[12] ignoring case; a result that is not a
                // Long, such as an exception response, fails the cast, the exception is caught,
                // and no session is recorded.
                if (methodName.equalsIgnoreCase(messages[12])) {
                    sessionObjectMap.put((Long) result, objId);
                }
            } catch (Exception ex) {
            }
        }

        // The response carries the same object id that the request named.
        return new ObjectSocketResponse(objId, result);
    }

    public SocketResponse createObjectInstance(SocketCommand socketCommand) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        NewInstanceSocketCommand newInstanceSocketCommand = (NewInstanceSocketCommand) socketCommand;

        Object newInstance = null;

        Class objectClass = newInstanceSocketCommand.getObjectClass();
        if (objectClass == null) {
            String objectClassName = newInstanceSocketCommand.getObjectClassName();
            try {
                // Passing false loads the class without running its static initializer, so an
                // unlisted class is rejected below before it is ever initialized.
                objectClass = Class.forName(objectClassName, false, RemoteClassHandler.class.getClassLoader());
            } catch (ClassNotFoundException ex) {
                String errMsg = messages[6] + objectClassName
                        + messages[5];
                logger.error(errMsg);
                return new SocketExceptionResponse(new SmartCardServiceException(errMsg));
            }
        }
        // Compares Class objects, so the same name loaded by another class loader would not match;
        // this check comes before the authentication check, so even
        // SCServiceAuthenticationVerifier must be on the list.
        if (!allowedClasses.contains(objectClass)) {
            newInstance = objectClass.getName() + messages[7];
            logger.error(newInstance.toString());
            return new SocketExceptionResponse(new SmartCardServiceException(newInstance.toString()));
        }

        // Compared by name ignoring case; this branch reuses the existing authVerifier instead of
        // constructing one, which is why it needs no prior verification.
        if (objectClass.getName().equalsIgnoreCase(SCServiceAuthenticationVerifier.class.getName())) {
            newInstance = authVerifier;
        } else {
            if (!authVerifier.isAuthenticationNonceVerified()) {
                newInstance = messages[8];
                logger.error(newInstance.toString());
                return new SocketExceptionResponse(new SmartCardServiceException(newInstance.toString()));
            }
            logger.debug(messages[9], objectClass.getName());
            // getConstructor finds only public constructors; an exception thrown inside the
            // constructor propagates as InvocationTargetException.
            newInstance = objectClass.getConstructor(newInstanceSocketCommand.getCallerParamTypes()).newInstance(newInstanceSocketCommand.getArgs());
        }
        /**
         * Save newInstance in map of class instances in order to be called later
         */
        int newObjectHashCode = System.identityHashCode(newInstance);
        // The key is the int identity hash widened to long, so -5 becomes -5L; asking for the
        // verifier again yields the same key and the same value.
        objectMap.put((long) newObjectHashCode, newInstance);

        return new NewInstanceSocketResponse((long) newObjectHashCode, newInstance.getClass());
    }

    public SocketResponse createObjectInstanceWithFactory(SocketCommand socketCommand) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Unlike createObjectInstance, the class is always resolved by name here, and the value
        // from getObjectClass is overwritten.
        NewInstanceWithFactorySocketCommand newInstanceSocketCommand = (NewInstanceWithFactorySocketCommand) socketCommand;

        Object newInstance = null;

        Class objectClass = newInstanceSocketCommand.getObjectClass();

        String objectClassName = newInstanceSocketCommand.getObjectClassName();

        try {
            objectClass = Class.forName(objectClassName, false, RemoteClassHandler.class.getClassLoader());
        } catch (ClassNotFoundException ex) {
            String errMsg = messages[0] + objectClassName
                    + messages[1];
            logger.error(errMsg);
            return new SocketExceptionResponse(new SmartCardServiceException(errMsg));
        }


        String factoryMethodName = newInstanceSocketCommand.getMethodName();


        if (!allowedClasses.contains(objectClass)) {
            newInstance = objectClass.getName() + messages[4];
            logger.error(newInstance.toString());
            return new SocketExceptionResponse(new SmartCardServiceException(newInstance.toString()));
        }

        if (objectClass.getName().equalsIgnoreCase(SCServiceAuthenticationVerifier.class.getName())) {
            newInstance = authVerifier;
        } else {
            if (!authVerifier.isAuthenticationNonceVerified()) {
                newInstance = messages[2];
                logger.error(newInstance.toString());
                return new SocketExceptionResponse(new SmartCardServiceException(newInstance.toString()));
            }
            logger.debug(messages[3], objectClass.getName());

            Method factoryMethod = null;
            // Matches declared methods by name only, ignoring case and parameter types; when
            // several match, the last one in getDeclaredMethods order wins, and that order is not
            // specified.
            Method[] methods = objectClass.getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equalsIgnoreCase(factoryMethodName)) {
                    factoryMethod = method;
                }
            }
            if (factoryMethod == null) {
                throw new NoSuchMethodException();
            }

            // The receiver is null, so only a static method can be invoked this way; an instance
            // method makes invoke throw NullPointerException. A factory that returns null gives an
            // identity hash of 0, and the getClass call below then throws NullPointerException.
            newInstance = factoryMethod.invoke(null, newInstanceSocketCommand.getArgs());
        }
        /**
         * Save newInstance in map of class instances in order to be called
         * later
         */
        int newObjectHashCode = System.identityHashCode(newInstance);
        objectMap.put((long) newObjectHashCode, newInstance);

        return new NewInstanceSocketResponse((long) newObjectHashCode, newInstance.getClass());
    }

    public SocketResponse destroyObject(SocketCommand socketCommand) {
        DesctructInstanceSocketCommand desctructInstanceSocketCommand = (DesctructInstanceSocketCommand) socketCommand;

        // A null id skips all cleanup, but the same success response is still returned.
        Long objectToDelete = desctructInstanceSocketCommand.getRemoteObjId();

        if (objectToDelete != null) {
            Object objToDelete = objectMap.get(objectToDelete);
            // The object is removed first; its sessions are then closed, but their entries stay in
            // sessionObjectMap, and clearObjMap later skips them because the object lookup yields
            // null.
            objectMap.remove(objectToDelete);
            if (objToDelete instanceof ISmartCard) {
                for (Map.Entry<Long, Long> entry : sessionObjectMap.entrySet()) {
                    if (entry.getValue().equals(objectToDelete)) {
                        ISmartCard smartCard = (ISmartCard) objToDelete;
                        try {
                            smartCard.closeSession(entry.getKey());
                        } catch (PKCS11Exception ex) {
                        }
                    }
                }
            }
        }
        // This fixed response is returned whether or not the id was registered.
        return new ObjectSocketResponse(1L, messages[13]);
    }
    /**
     * Fourteen log and error texts, filled by the static initializer and read by index in every
     * handler method.
     */
    private static final String[] messages;

    // Decodes the message table, then sets up the allowed class list and the logger
    static {
        // Each pass through the loop XORs the current encoded string and stores it at index;
        // nextState then chooses the next index, starting from -1 through the default branch, so
        // fourteen passes fill entries 0 to 13 in order.
        String[] strings = new String[14];
        int index = 0;
        String encoded = "";
        int nextState = -1;
        while (true) {
            char[] chars = encoded.toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                // The key repeats every five characters, so for example position 7 gives 7 % 5 = 2
                // and key 78.
                switch (position % 5) {
                    case 0:
                        key = 4;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 78;
                        break;
                    case 3:
                        key = 79;
                        break;
                    default:
                        key = 97;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            strings[index] = new String(chars).intern();
            switch (nextState) {
                case 0:
                    index = 2;
                    encoded = "";
                    nextState = 1;
                    continue;
                case 1:
                    index = 3;
                    encoded = "";
                    nextState = 2;
                    continue;
                case 2:
                    index = 4;
                    encoded = "";
                    nextState = 3;
                    continue;
                case 3:
                    index = 5;
                    encoded = "";
                    nextState = 4;
                    continue;
                case 4:
                    index = 6;
                    encoded = "";
                    nextState = 5;
                    continue;
                case 5:
                    index = 7;
                    encoded = "";
                    nextState = 6;
                    continue;
                case 6:
                    index = 8;
                    encoded = "";
                    nextState = 7;
                    continue;
                case 7:
                    index = 9;
                    encoded = "";
                    nextState = 8;
                    continue;
                case 8:
                    index = 10;
                    encoded = "";
                    nextState = 9;
                    continue;
                case 9:
                    index = 11;
                    encoded = "";
                    nextState = 10;
                    continue;
                case 10:
                    index = 12;
                    encoded = "";
                    nextState = 11;
                    continue;
                case 11:
                    index = 13;
                    encoded = "";
                    nextState = 12;
                    continue;
                case 12:
                    // The three statics are assigned only after the last entry is stored; break
                    // leaves the switch, and the outer break then ends the loop.
                    messages = strings;
                    allowedClasses = new AllowedClassList();
                    logger = LoggerFactory.getLogger(RemoteClassHandler.class);
                    break;
                default:
                    index = 1;
                    encoded = "";
                    nextState = 0;
                    continue;
            }
            break;
        }
    }
}
