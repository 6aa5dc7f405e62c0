package tr.gov.norverix.bilgem.esya.smartcardservice;

import java.lang.reflect.Constructor;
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

/**
 * @see ServerSideSocketHandler  ServerSideSocketHandler
 * Takes request commands, find and call appropriate method  and returns
 * results as a SocketResponse object.
 */
public class RemoteClassHandler {
    SCServiceAuthenticationVerifier authVerifier;

    /**
     * Stores objects created after "create" command, keyed by their id.
     */
    HashMap<Long, Object> objectsById = new HashMap<Long, Object>();
    /**
     * Maps card session handles to the id of the object that opened them.
     */
    HashMap<Long, Long> sessionOwners = new HashMap<Long, Long>();

    /**
     * Classes that clients are allowed to create instances of.
     */
    private static List<Class> allowedClasses =  new AllowedClassList();

    private static Logger logger = LoggerFactory.getLogger(RemoteClassHandler.class);

    /**
     * Add classes to white list.
     *
     * @param allowedClassList Classes to allow.
     */
    public static void addToAllowedClassList(Class... allowedClassList) {
        for (Class c : allowedClassList)
            allowedClasses.add(c);
    }

    /**
     * Clear objects map
     */
    public void clearObjMap() {
        Iterator<Long> iter = sessionOwners.keySet().iterator();
        while (iter.hasNext()) {
            Long handle = iter.next();
            Long objectId = sessionOwners.get(handle);
            closeCardSession(handle, objectsById.get(objectId));
        }
        sessionOwners.clear();
        objectsById.clear();
    }

    private void closeCardSession(Long sessionHandle, Object ownerObj) {
        if (ownerObj instanceof ISmartCard) {
            ISmartCard card = (ISmartCard) ownerObj;
            try {
                card.closeSession(sessionHandle);
            } catch (PKCS11Exception e) {
                // do nothing just try close session
                return;
            }
        }
    }

    public RemoteClassHandler(SCServiceAuthenticationVerifier serviceAuthentication) {
        authVerifier = serviceAuthentication;
    }

    /**
     * Call the method of the an object.
     *
     * @param socketCommand MethodCallSocketCommand object includes the
     *                      information of a method.
     * @return Response of the method call. Usually includes the return value of
     * given method.
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     */
    public SocketResponse callObjectMethod(SocketCommand socketCommand)
            throws InvocationTargetException, IllegalAccessException,
            NoSuchMethodException {
        MethodCallSocketCommand command = (MethodCallSocketCommand) socketCommand;
        SocketResponse response;

        // object
        long remoteObjectId = command.getObjId();
        Object foundObject = objectsById.get(remoteObjectId);
        if (foundObject == null) {
            response = new SocketExceptionResponse(new Exception(
                    messages[13] + remoteObjectId));
            return response;
        }

        // method
        String methodName = command.getMethodName();

        logger.debug(messages[12], foundObject.getClass().getName(), methodName);


        Method method = null;
        try {
            method = foundObject.getClass().getMethod(methodName,
                    command.getCallerParamTypes());
        } catch (NoSuchMethodException e) {
            method = foundObject.getClass().getMethod(methodName,
                    command.getArgTypes());
        }

        // Invoke
        Object invokeResponse = null;
        try {
            invokeResponse = method.invoke(foundObject, command.getArgs());

        } catch (Exception e) {
            response = new SocketExceptionResponse((Exception) e.getCause());
            invokeResponse = response;
        }

        // SessionOwners to match session handler- object
        if (foundObject instanceof ISmartCard) {
            try {
                if (methodName.equalsIgnoreCase(messages[11])) {
                    sessionOwners.put((Long) invokeResponse, remoteObjectId);
                }
            } catch (Exception e) {
            }
        }

        response = new ObjectSocketResponse(remoteObjectId, invokeResponse);
        return response;
    }

    /**
     * Create an instance of an object.
     *
     * @param socketCommand NewInstanceSocketCommand object includes the
     *                      params to call the constructor of the class.
     * @return NewInstanceSocketResponse include the remote object id and client
     * class that is close to the remote instance on server.
     */
    public SocketResponse createObjectInstance(SocketCommand socketCommand)
            throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException, InstantiationException {
        NewInstanceSocketCommand command = (NewInstanceSocketCommand) socketCommand;
        Class objectReference = command.getObjectClass();

        if (objectReference == null) {
            String className = command.getObjectClassName();
            try {
                objectReference = Class.forName(className, false, RemoteClassHandler.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                String errorMessage = messages[3]
                        + className + messages[4];
                logger.error(errorMessage);
                return new SocketExceptionResponse(new SmartCardServiceException(errorMessage));
            }
        }
        // check if className of the object that client wants to a create
        // instance of is acceptable, i.e. in white list
        if (!allowedClasses.contains(objectReference)) {
            String errorMessage = objectReference.getName() + messages[1];
            logger.error(errorMessage);
            return new SocketExceptionResponse(new SmartCardServiceException(errorMessage));
        }

        // create an instance
        Object instance;

        if (objectReference.getName().equalsIgnoreCase(SCServiceAuthenticationVerifier.class.getName())) {
            instance = authVerifier;
        } else {
            if (authVerifier.isAuthenticationNonceVerified()) {
                // verified, create an instance
                logger.debug(messages[2],objectReference.getName());
                Constructor<?> constructor = objectReference.getConstructor(command.getCallerParamTypes());
                instance = constructor.newInstance(command.getArgs());
            } else {
                String errorMessage = messages[0];
                logger.error(errorMessage);
                return new SocketExceptionResponse(new SmartCardServiceException(errorMessage));
            }
        }

        // note that instance created
        long id = System.identityHashCode(instance);
        objectsById.put(id, instance);
        SocketResponse response = new NewInstanceSocketResponse(id,
                instance.getClass());
        return response;
    }

    /**
     * Create an instance of an object and includes return value of the factory
     * method call.
     *
     * @param socketCommand NewInstanceWithFactorySocketCommand object includes
     *                      the params to call the factory method.
     * @return Gives the factory method call return value wrapped in
     * NewInstanceSocketResponse.
     */
    public SocketResponse createObjectInstanceWithFactory(
            SocketCommand socketCommand) throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException {

        NewInstanceWithFactorySocketCommand command = (NewInstanceWithFactorySocketCommand) socketCommand;
        Class objectReference = command.getObjectClass();

        String className = command.getObjectClassName();

        try {
            objectReference = Class.forName(className, false, RemoteClassHandler.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            String errorMessage = messages[9] + className
                    + messages[5];
            logger.error(errorMessage);
            return new SocketExceptionResponse(new SmartCardServiceException(errorMessage));
        }

        String methodName = command.getMethodName();

        // check if className of the object that client wants to a create
        // instance of is acceptable, i.e. in white list
        if (!allowedClasses.contains(objectReference)) {
            String errorMessage = objectReference.getName() + messages[8];
            logger.error(errorMessage);
            return new SocketExceptionResponse(new SmartCardServiceException(errorMessage));
        }

        // create an instance
        Object instance = null;

        if (objectReference.getName().equalsIgnoreCase(SCServiceAuthenticationVerifier.class.getName())) {
            instance = authVerifier;
        } else {
            if (authVerifier.isAuthenticationNonceVerified()) {
                // verified, create an instance

                logger.debug(messages[7],objectReference.getName());

                Method factoryMethod = null;

                Method[] methods = objectReference.getDeclaredMethods();
                for (Method method1 : methods) {
                    if (method1.getName().equalsIgnoreCase(methodName)) {
                        factoryMethod = method1;
                    }
                }
                if (factoryMethod == null)
                    throw new NoSuchMethodException();

                instance = factoryMethod.invoke(null, command.getArgs());

            } else {
                String errorMessage = messages[6];
                logger.error(errorMessage);
                return new SocketExceptionResponse(new SmartCardServiceException(errorMessage));
            }
        }

        // note that instance created
        long id = System.identityHashCode(instance);
        objectsById.put(id, instance);
        SocketResponse response = new NewInstanceSocketResponse(id,
                instance.getClass());
        return response;
    }

    /**
     * destroy objects or close card session objects
     */
    public SocketResponse destroyObject(SocketCommand socketCommand) {
        long returnValuePlaceHolder = 1;
        SocketResponse response = new ObjectSocketResponse(
                returnValuePlaceHolder, messages[10]);

        DesctructInstanceSocketCommand command = (DesctructInstanceSocketCommand) socketCommand;
        Long objId = command.getRemoteObjId();
        if (objId != null) {
            Object ownerObj = objectsById.get(objId);
            objectsById.remove(objId);
            if (ownerObj instanceof ISmartCard) {
                Iterator<Map.Entry<Long, Long>> iter = sessionOwners.entrySet()
                        .iterator();
                while (iter.hasNext()) {
                    Map.Entry<Long, Long> entry = iter.next();
                    if (entry.getValue().equals(objId)) {
                        ISmartCard card = (ISmartCard) ownerObj;
                        try {
                            card.closeSession(entry.getKey());
                        } catch (PKCS11Exception e) {
                        }
                    }
                }
            }
        }
        return response;
    }



    private static final String[] messages = new String[14];
    static {
        // message texts are stored encoded and decoded once at class load
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decodeMessage(encoded[i]);
        }
    }

    private static String decodeMessage(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
