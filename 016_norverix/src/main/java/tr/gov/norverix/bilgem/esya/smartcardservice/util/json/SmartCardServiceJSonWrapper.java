/*
 * Converts the smart card service's socket commands, responses and the values they carry to and
 * from JSON, using Gson with a set of hand-written adapters. constructGson registers those
 * adapters and returns a Gson. toCustomJson serializes an object, then wraps that text and the
 * object's runtime class in a CustomJSONContainer. fromCustomJson checks that class with
 * ObjectConvertUtil.isMessageClass before decoding the inner text as that class. The command, list
 * and Pair adapters encode nested values as strings through ObjectConvertUtil, while the response
 * adapters call back into toCustomJson or fromCustomJson, so containers can nest inside
 * containers. Many adapters print the stack trace and return null on failure instead of throwing.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.LongSerializationPolicy;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.ECField;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;
import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.x509.X509CertImpl;

import tr.gov.norverix.bilgem.esya.smartcardservice.common.MethodCallSocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.NewInstanceSocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.NewInstanceWithFactorySocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.ObjectSocketResponse;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SocketExceptionResponse;
import tr.gov.norverix.bilgem.esya.smartcardservice.util.ObjectConvertUtil;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

/**
 * Helper class to transform GSON Objects into a Custom JSON formatted String, or back to Object.
 * All regular gson (de)serializers/deserializers are transformed into the {@link SmartCardServiceJSonWrapper#constructGson()} method.
 * Most important serializers/deserializers are listed as below:
 * Serializers/Deserializers for the following objects
 * <p/>
 * sun.security.x509.X509CertImpl
 * java.security.cert.X509Certificate
 * sun.security.pkcs11.wrapper.CK_ATTRIBUTE
 * sun.security.pkcs11.wrapper.CK_MECHANISM
 * java.security.spec.ECField
 * java.lang.Class
 * java.util.ArrayList<T>
 * tr.gov.norverix.bilgem.esya.smartcardservice.common.MethodCallSocketCommand
 * tr.gov.norverix.bilgem.esya.smartcardservice.common.NewInstanceSocketCommand
 * tr.gov.norverix.bilgem.esya.smartcardservice.common.SocketExceptionResponse
 * tr.gov.norverix.bilgem.esya.smartcardservice.common.ObjectSocketResponse
 * tr.gov.norverix.bilgem.esya.smartcardservice.common.NewInstanceWithFactorySocketCommand
 * tr.gov.norverix.uekae.esya.api.common.util.bag.Pair<T,E>
 * tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType
 */
public class SmartCardServiceJSonWrapper {

    public static Logger logger = LoggerFactory.getLogger(SmartCardServiceJSonWrapper.class);

    /**
     * Maps the nine names void, boolean, byte, char, short, int, float, double and long to their
     * Class objects, filled once by the static block below and only read afterwards.
     * ClassDeserializer consults it first because Class.forName cannot resolve a primitive name
     * such as "int".
     */
    private static final Map<String, Class> PRIMITE_CLASS_DEFINITIONS = new ConcurrentHashMap<String, Class>();

    static {
        Class c[] = {void.class, boolean.class, byte.class, char.class, short.class, int.class, float.class, double.class, long.class};
        for (Class aClass : c) {
            PRIMITE_CLASS_DEFINITIONS.put(aClass.getName(), aClass);
        }
    }

    /**
     * Holds the Gson most recently built by constructGson; it is package-private and is shared by
     * every caller in this class loader.
     */
    static Gson sGson = null;

    /**
     * Builds a Gson carrying every custom adapter below, stores it in sGson and returns it. Being
     * synchronized on the class, two threads never build at the same time, and toCustomJson and
     * fromCustomJson each call it once per conversion.
     */
    public synchronized static Gson constructGson() {

        // Because sGson is cleared first, the check below always passes, so each call returns a
        // newly built Gson rather than a cached one.
        sGson = null;

        if (sGson == null) {

            // Ignores the JSON content entirely and always returns a fresh SHA-1 digest, so no
            // digest state or algorithm choice from the other side is restored; it returns null if
            // the platform has no SHA-1 provider.
            JsonDeserializer<MessageDigest> messageDigestJsonDeserializer = new JsonDeserializer<MessageDigest>() {

                @Override
                public MessageDigest deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                    try {
                        return MessageDigest.getInstance("SHA-1");
                    } catch (NoSuchAlgorithmException e) {
                        return null;
                    }
                }

            };

            JsonDeserializer<ECGenParameterSpec> ecGenParameterSpecJsonDeserializer = new JsonDeserializer<ECGenParameterSpec>() {

                @Override
                public ECGenParameterSpec deserialize(JsonElement json, Type typeOfT,
                                                      JsonDeserializationContext context) throws JsonParseException {

                    JsonObject jsonObject = (JsonObject) json;

                    JsonElement name = jsonObject.get("name");

                    String nameVal = name.getAsString();

                    ECGenParameterSpec ecGenParameterSpec = new ECGenParameterSpec(nameVal);

                    return ecGenParameterSpec;
                }
            };

            // Writes an ECField as its runtime class name and its field size, plus the prime p as
            // a JSON number only for a prime field (ECFieldFp); other field kinds carry just the
            // first two properties. Example: a prime field with p = 23 (binary 10111) gives
            // fieldSize 5 and p 23.
            JsonSerializer<ECField> ecFieldJsonSerializer = new JsonSerializer<ECField>() {
                @Override
                public JsonElement serialize(ECField src, Type typeOfSrc, JsonSerializationContext context) {

                    int fieldSize = src.getFieldSize();

                    JsonObject jsonObject = null;

                    jsonObject = new JsonObject();

                    jsonObject.addProperty("classType", src.getClass().getName());

                    jsonObject.addProperty("fieldSize", fieldSize);

                    if (src instanceof ECFieldFp) {
                        ECFieldFp ecFieldFp = (ECFieldFp) src;

                        BigInteger p = ecFieldFp.getP();
                        jsonObject.addProperty("p", p);
                    }

                    return jsonObject;
                }
            };

            // Rebuilds only prime fields: when classType names ECFieldFp, a new ECFieldFp is made
            // from p, and fieldSize is not read because ECFieldFp derives it from p. Any other
            // classType returns null, and a missing classType property ends in a
            // NullPointerException that is not caught here.
            JsonDeserializer<ECField> ecFieldJsonDeserializer = new JsonDeserializer<ECField>() {

                @Override
                public ECField deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                    ECField retField = null;

                    JsonObject jsonObject = (JsonObject) json;

                    JsonElement typeElement = jsonObject.get("classType");

                    String typeElementStr = typeElement.getAsString();

                    if (typeElementStr.equals(ECFieldFp.class.getName())) {

                        JsonElement pFieldElement = jsonObject.get("p");
                        BigInteger p = pFieldElement.getAsBigInteger();

                        retField = new ECFieldFp(p);
                    }

                    return retField;
                }
            };

            // Serializes a certificate as one "value64" property holding the Base64 of its encoded
            // form. Since jsonObject is only created after getEncoded succeeds, an encoding
            // failure prints the trace and returns null.
            JsonSerializer<X509CertImpl> x509CertificateJsonSerializer = new JsonSerializer<X509CertImpl>() {
                @Override
                public JsonElement serialize(X509CertImpl src, Type typeOfSrc, JsonSerializationContext context) {

                    byte[] certValue = null;

                    JsonObject jsonObject = null;
                    try {
                        certValue = src.getEncoded();

                        jsonObject = new JsonObject();
                        jsonObject.addProperty("value64", Base64.encode(certValue));

                    } catch (CertificateEncodingException e) {
                        e.printStackTrace();
                    }

                    return jsonObject;

                }

            };

            // Inverse of the serializer above: it decodes value64 from Base64 and parses the bytes
            // as an X509CertImpl. It is registered for both X509CertImpl and X509Certificate, so a
            // value declared with either type comes back as an X509CertImpl. A parse failure
            // prints the trace and yields null; a missing value64 throws a NullPointerException.
            JsonDeserializer<X509Certificate> x509CertificateJsonDeserializer = new JsonDeserializer<X509Certificate>() {

                @Override
                public X509Certificate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                    X509CertImpl impl = null;

                    JsonObject jsonObject = (JsonObject) json;

                    JsonElement value64Element = jsonObject.get("value64");

                    String certValue64 = value64Element.getAsString();

                    try {

                        impl = new X509CertImpl(Base64.decode(certValue64));
                    } catch (CertificateException e) {
                        e.printStackTrace();
                    }

                    return impl;

                }
            };

            // Each type gets its serializer and its deserializer in separate registerTypeAdapter
            // calls, and Gson keeps both, using one when writing and the other when reading.
            // registerTypeAdapter matches the exact class given, not its subclasses.
            GsonBuilder gsonBuilder = new GsonBuilder();

            gsonBuilder.registerTypeAdapter(MessageDigest.class, messageDigestJsonDeserializer);
            gsonBuilder.registerTypeAdapter(X509CertImpl.class, x509CertificateJsonSerializer);
            gsonBuilder.registerTypeAdapter(X509CertImpl.class, x509CertificateJsonDeserializer);
            gsonBuilder.registerTypeAdapter(X509Certificate.class, x509CertificateJsonDeserializer);

            // CK_ATTRIBUTE and CK_MECHANISM share the CKSerializer and CKDeserializer classes,
            // each instance built with the pair of names that belongs to that structure: type and
            // pValue for attributes, mechanism and pParameter for mechanisms.
            gsonBuilder.registerTypeAdapter(CK_ATTRIBUTE.class, new CKSerializer("type", "pValue"));
            gsonBuilder.registerTypeAdapter(CK_ATTRIBUTE.class, new CKDeserializer("type", "pValue"));

            gsonBuilder.registerTypeAdapter(CK_MECHANISM.class, new CKSerializer("mechanism", "pParameter"));
            gsonBuilder.registerTypeAdapter(CK_MECHANISM.class, new CKDeserializer("mechanism", "pParameter"));

            gsonBuilder.registerTypeAdapter(ECField.class, ecFieldJsonSerializer);
            gsonBuilder.registerTypeAdapter(ECField.class, ecFieldJsonDeserializer);

            // Writes a Class as {"value": getName()}. getName gives plain names such as "int" for
            // primitives and JVM descriptors such as "[B" for arrays, and ClassDeserializer below
            // can read both forms back. A source that is not a Class fails the cast, is printed
            // and gives null.
            class ClassSerializer implements JsonSerializer {

                @Override
                public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {

                    try {
                        Class srcClass = (Class) src;

                        String className = srcClass.getName();

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("value", className);

                        return jsonObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }
            gsonBuilder.registerTypeAdapter(Class.class, new ClassSerializer());
            // Resolves the name held in "value": primitive names come from
            // PRIMITE_CLASS_DEFINITIONS, and every other name goes through Class.forName with this
            // class's loader and initialize set to false, so looking a class up runs no static
            // initializer. Unlike most adapters here, it throws JsonParseException for an unknown
            // name instead of returning null. Example: {"value":"int"} returns int.class, while
            // {"value":"java.lang.String"} returns String.class.
            class ClassDeserializer implements JsonDeserializer {

                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                    JsonObject jsonObject = (JsonObject) json;
                    String className = jsonObject.get("value").getAsString();

                    try {
                        if (PRIMITE_CLASS_DEFINITIONS.containsKey(className)) {
                            return PRIMITE_CLASS_DEFINITIONS.get(className);
                        }

                        return Class.forName(className, false, SmartCardServiceJSonWrapper.class.getClassLoader());

                    } catch (ClassNotFoundException e) {
                        throw new JsonParseException(e);
                    }
                }

            }
            gsonBuilder.registerTypeAdapter(Class.class, new ClassDeserializer());

            // Writes an ArrayList as its concrete class name under listType plus an elements
            // array, with each element turned into a string by ObjectConvertUtil.toString and
            // wrapped as {"value": ...}. Element types therefore travel inside those strings, not
            // in the list's generic type. Example: a two-element java.util.ArrayList gives
            // listType "java.util.ArrayList" and an elements array of length 2.
            class ListSerializer<T> implements JsonSerializer {

                @Override
                public JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {

                    try {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("listType", o.getClass().getName());

                        List<T> list = (List<T>) o;

                        JsonArray elementArray = new JsonArray();

                        for (Object listElement : list) {
                            String elementSerialized = ObjectConvertUtil.toString(listElement);

                            JsonObject argJSONObj = new JsonObject();
                            argJSONObj.addProperty("value", elementSerialized);

                            elementArray.add(argJSONObj);

                        }

                        jsonObject.add("elements", elementArray);

                        return jsonObject;
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }

                    return null;
                }

            }
            gsonBuilder.registerTypeAdapter(ArrayList.class, new ListSerializer());
            // Loads the class named in listType, creates it with newInstance (which needs an
            // accessible no-argument constructor) and adds each element, decoded by
            // ObjectConvertUtil.toObject, in array order. Every exception, including the
            // JsonParseException thrown for an unsupported type, is caught by the handler below,
            // so the caller receives null rather than an error.
            class ListDeserializer<T> implements JsonDeserializer {

                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                    JsonObject jsonObject = (JsonObject) json;

                    String listClass = jsonObject.get("listType").getAsString();

                    JsonArray elementsJSonArray = (JsonArray) jsonObject.get("elements");

                    try {

                        Class<?> listType = Class.forName(listClass, false, SmartCardServiceJSonWrapper.class.getClassLoader());
                        // The type check runs before newInstance, so a class outside ArrayList's
                        // hierarchy is never instantiated from a name taken from the JSON.
                        if (!ArrayList.class.isAssignableFrom(listType)) {
                            throw new JsonParseException("Unsupported list type: " + listClass);
                        }
                        List<T> list = (List<T>) listType.newInstance();

                        for (JsonElement jsonElement : elementsJSonArray) {
                            Object argObj = ObjectConvertUtil.toObject(((JsonObject) jsonElement).get("value").getAsString());
                            list.add((T) argObj);
                        }

                        return list;

                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                    return null;
                }

            }
            gsonBuilder.registerTypeAdapter(ArrayList.class, new ListDeserializer());

            // Writes a method call command as id (the target object's id), methodname, args as an
            // array of {"value": ...} strings, callerparamtypes and argtypes as arrays of class
            // strings, and intercateClass. Every value passes through ObjectConvertUtil.toString,
            // so the deserializer below must read each one back with toObject.
            class MethodCallJsonCommandSerializer implements JsonSerializer {

                @Override
                public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
                    try {
                        MethodCallSocketCommand cmd = (MethodCallSocketCommand) src;

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("id", ObjectConvertUtil.toString(cmd.getObjId())); //Kaydedilecek nesnenin socketCommandFactory icindeki benzersiz id'si
                        jsonObject.addProperty("methodname", ObjectConvertUtil.toString(cmd.getMethodName()));//invoke edilecek olan yontemin ismi.
                        Object[] args = cmd.getArgs();

                        JsonArray argElementArray = new JsonArray();

                        // A null args array is written as an empty "args" array, not as a JSON
                        // null.
                        if (args != null) {
                            for (Object argObj : args) {
                                String argSerialized = ObjectConvertUtil.toString(argObj);

                                JsonObject argJSONObj = new JsonObject();
                                argJSONObj.addProperty("value", argSerialized);  // invoke edilecek olan yontemin aldigi argumanlarin nesne olarak sakliyoruz. (List olarak değil).

                                argElementArray.add(argJSONObj);

                            }
                        }

                        jsonObject.add("args", argElementArray);// invoke edilecek olan yontemin aldigi argumanlari nesne listesi olarak sakliyoruz.

                        Class<?>[] paramTypes = cmd.getCallerParamTypes();
                        JsonArray paramArray = new JsonArray();

                        // Both type arrays are filled only when args is non-null. With null args,
                        // callerparamtypes and argtypes are written empty even if the command
                        // holds type arrays. Example: args null and getArgTypes() returning
                        // {String.class} give "argtypes": [], and the round trip yields
                        // zero-length arrays.
                        if (args != null) {
                            for (Class<?> callerParamType : paramTypes) {
                                String serialized = ObjectConvertUtil.toString(callerParamType);
                                JsonObject jsonobj = new JsonObject();
                                jsonobj.addProperty("value", serialized);// invoke edilecek olan yontemin argumanlarini almasi icin ihtiyac duyulan parametrelerin sinflarini listede tutuyoruz.

                                paramArray.add(jsonobj);
                            }
                        }

                        jsonObject.add("callerparamtypes", paramArray);

                        paramTypes = cmd.getArgTypes();
                        paramArray = new JsonArray();

                        if (args != null) {
                            for (Class<?> callerParamType : paramTypes) {
                                String serialized = ObjectConvertUtil.toString(callerParamType);
                                JsonObject jsonobj = new JsonObject();
                                jsonobj.addProperty("value", serialized); //invoke edilecek olan yontemin aldigi nesne parametrelerin siniflarini listede olarak sakliyoruz.

                                paramArray.add(jsonobj);
                            }
                        }

                        jsonObject.add("argtypes", paramArray);  // invoke edilecek olan yontemin aldigi nesne parametrelerin siniflarini listede olarak sakliyoruz.

                        // The class is written through ObjectConvertUtil.toString like every other
                        // field, so the deserializer must cast the decoded value back to Class.
                        jsonObject.addProperty("intercateClass", ObjectConvertUtil.toString(cmd.getIntercateClass())); // socketCommandFactory'de ivoke edilecek olan yontemin kendisini disardan gelen talepten alip invoke edebilmek icin sinifimiza ihtiyac vardir.
                        // Bu nedenle yolladigimiz sinifin ismini sakliyoruz.

                        return jsonObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }
            gsonBuilder.registerTypeAdapter(MethodCallSocketCommand.class, new MethodCallJsonCommandSerializer());

            // Reads the fields written above under the same names, decoding each with
            // ObjectConvertUtil.toObject. The id must decode to a Long and every type entry to a
            // Class, or the cast throws. Arrays are rebuilt through lists, so an empty JSON array
            // becomes a zero-length array. Any failure, including a missing property, prints the
            // trace and returns null.
            class MethodCallJsonCommandDeSerializer implements JsonDeserializer {

                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    try {

                        Long objId = (Long) ObjectConvertUtil.toObject(((JsonObject) json).get("id").getAsString());
                        String methodName = (String) ObjectConvertUtil.toObject(((JsonObject) json).get("methodname").getAsString());

                        Object[] args = null;

                        JsonArray jsonArray = (JsonArray) ((JsonObject) json).get("args");

                        List<Object> objArray = new ArrayList<Object>();
                        for (JsonElement jsonElement : jsonArray) {
                            Object obj = ObjectConvertUtil.toObject(((JsonObject) jsonElement).get("value").getAsString());
                            objArray.add(obj);
                        }

                        args = new Object[objArray.size()];
                        args = objArray.toArray(args);

                        Class[] argTypes = null;

                        jsonArray = (JsonArray) ((JsonObject) json).get("argtypes");

                        List<Class> objArray1 = new ArrayList<Class>();
                        for (JsonElement jsonElement : jsonArray) {
                            Object obj = ObjectConvertUtil.toObject(((JsonObject) jsonElement).get("value").getAsString());
                            objArray1.add((Class) obj);
                        }
                        argTypes = new Class[objArray1.size()];
                        argTypes = objArray1.toArray(argTypes);

                        Class[] callerParamTypes = null;

                        jsonArray = (JsonArray) ((JsonObject) json).get("callerparamtypes");

                        List<Class> objArray2 = new ArrayList<Class>();
                        for (JsonElement jsonElement : jsonArray) {
                            Object obj = ObjectConvertUtil.toObject(((JsonObject) jsonElement).get("value").getAsString());
                            objArray2.add((Class) obj);
                        }

                        callerParamTypes = new Class[objArray2.size()];
                        callerParamTypes = objArray2.toArray(callerParamTypes);

                        Class<?> intercateClass = (Class<?>) ObjectConvertUtil.toObject(((JsonObject) json).get("intercateClass").getAsString());
                        // The constructor takes callerParamTypes before argTypes, the reverse of
                        // the order in which they were read above.
                        MethodCallSocketCommand methodCallSocketCommand = new MethodCallSocketCommand(objId, intercateClass, methodName, args, callerParamTypes, argTypes);

                        return methodCallSocketCommand;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

            }
            gsonBuilder.registerTypeAdapter(MethodCallSocketCommand.class, new MethodCallJsonCommandDeSerializer());

            // Unlike the method call format, callerparamtypes and argtypes are each stored as one
            // string, made by ObjectConvertUtil.toString from the whole Class array. The Class
            // object and the class name are sent as separate properties, and a null args array
            // again becomes an empty "args" array.
            class NewInstanceJsonCommandSerializer implements JsonSerializer {

                @Override
                public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
                    try {
                        NewInstanceSocketCommand cmd = (NewInstanceSocketCommand) src;

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("objClass", ObjectConvertUtil.toString(cmd.getObjectClass()));
                        jsonObject.addProperty("objClassName", ObjectConvertUtil.toString(cmd.getObjectClassName()));

                        Object[] args = cmd.getArgs();

                        JsonArray argElementArray = new JsonArray();

                        if (args != null) {
                            for (Object argObj : args) {
                                String argSerialized = ObjectConvertUtil.toString(argObj);

                                JsonObject argJSONObj = new JsonObject();
                                argJSONObj.addProperty("value", argSerialized);

                                argElementArray.add(argJSONObj);
                            }
                        }

                        jsonObject.add("args", argElementArray);
                        jsonObject.addProperty("callerparamtypes", ObjectConvertUtil.toString(cmd.getCallerParamTypes()));
                        jsonObject.addProperty("argtypes", ObjectConvertUtil.toString(cmd.getArgTypes()));

                        return jsonObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }
            gsonBuilder.registerTypeAdapter(NewInstanceSocketCommand.class, new NewInstanceJsonCommandSerializer());

            // Rebuilds the command from objClass, args and the two type arrays, passing argtypes
            // before callerParamTypes to the constructor. The class name is set afterwards, and
            // only when it decoded to a non-null value. A bad cast, such as a type string that
            // does not decode to a Class array, is printed and gives null.
            class NewInstanceJSONCommandDeSerializer implements JsonDeserializer {

                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    try {
                        Object objClass = ObjectConvertUtil.toObject(((JsonObject) json).get("objClass").getAsString());
                        Object objClassNameObj = ObjectConvertUtil.toObject(((JsonObject) json).get("objClassName").getAsString());
                        JsonArray jsonArgArray = (JsonArray) ((JsonObject) json).get("args");
                        List<Object> argsArray = new ArrayList<Object>();

                        for (JsonElement jsonElement : jsonArgArray) {
                            Object argObj = ObjectConvertUtil.toObject(((JsonObject) jsonElement).get("value").getAsString());
                            argsArray.add(argObj);
                        }

                        // toArray() returns an Object[] of the decoded values, so an empty "args"
                        // array gives a zero-length array, never null.
                        Object[] args = argsArray.toArray();

                        Class<?>[] callerParamTypes = (Class<?>[]) ObjectConvertUtil.toObject(((JsonObject) json).get("callerparamtypes").getAsString());
                        Class<?>[] argtypes = (Class<?>[]) ObjectConvertUtil.toObject(((JsonObject) json).get("argtypes").getAsString());

                        NewInstanceSocketCommand retObj = new NewInstanceSocketCommand((Class<?>) objClass, args, argtypes, callerParamTypes);
                        if (objClassNameObj != null) {
                            retObj.setObjectClassName((String) objClassNameObj);
                        }

                        return retObj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

            }
            gsonBuilder.registerTypeAdapter(NewInstanceSocketCommand.class, new NewInstanceJSONCommandDeSerializer());

            // Uses the same layout as the new-instance format, except that it carries a class name
            // and a factory method name instead of a Class object.
            class NewInstanceWithFactoryJsonCommandSerializer implements JsonSerializer {

                @Override
                public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
                    try {
                        NewInstanceWithFactorySocketCommand cmd = (NewInstanceWithFactorySocketCommand) src;

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("objClassName", ObjectConvertUtil.toString(cmd.getObjectClassName()));
                        jsonObject.addProperty("methodName", ObjectConvertUtil.toString(cmd.getMethodName()));

                        Object[] args = cmd.getArgs();

                        JsonArray argElementArray = new JsonArray();

                        if (args != null) {
                            for (Object argObj : args) {
                                String argSerialized = ObjectConvertUtil.toString(argObj);

                                JsonObject argJSONObj = new JsonObject();
                                argJSONObj.addProperty("value", argSerialized);

                                argElementArray.add(argJSONObj);
                            }
                        }

                        jsonObject.add("args", argElementArray);
                        jsonObject.addProperty("callerparamtypes", ObjectConvertUtil.toString(cmd.getCallerParamTypes()));
                        jsonObject.addProperty("argtypes", ObjectConvertUtil.toString(cmd.getArgTypes()));

                        return jsonObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }
            gsonBuilder.registerTypeAdapter(NewInstanceWithFactorySocketCommand.class, new NewInstanceWithFactoryJsonCommandSerializer());


            // Both names must decode to Strings, and the constructor receives argtypes before
            // callerParamTypes. Any failure prints the trace and returns null.
            class NewInstanceWithFactoryJSONCommandDeSerializer implements JsonDeserializer {

                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    try {

                        Object objClassNameObj = ObjectConvertUtil.toObject(((JsonObject) json).get("objClassName").getAsString());
                        Object methodNameObj = ObjectConvertUtil.toObject(((JsonObject) json).get("methodName").getAsString());
                        JsonArray jsonArgArray = (JsonArray) ((JsonObject) json).get("args");
                        List<Object> argsArray = new ArrayList<Object>();

                        for (JsonElement jsonElement : jsonArgArray) {
                            Object argObj = ObjectConvertUtil.toObject(((JsonObject) jsonElement).get("value").getAsString());
                            argsArray.add(argObj);
                        }

                        Object[] args = argsArray.toArray();

                        Class<?>[] callerParamTypes = (Class<?>[]) ObjectConvertUtil.toObject(((JsonObject) json).get("callerparamtypes").getAsString());
                        Class<?>[] argtypes = (Class<?>[]) ObjectConvertUtil.toObject(((JsonObject) json).get("argtypes").getAsString());

                        NewInstanceWithFactorySocketCommand retObj = new NewInstanceWithFactorySocketCommand((String) objClassNameObj, (String) methodNameObj, args, argtypes, callerParamTypes);

                        return retObj;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

            }
            gsonBuilder.registerTypeAdapter(NewInstanceWithFactorySocketCommand.class, new NewInstanceWithFactoryJSONCommandDeSerializer());

            // The result object is not stored through ObjectConvertUtil but as a nested string
            // from toCustomJson, so it carries its own runtime class name. A null result is stored
            // as an empty string, and the id is the remote object's id in ObjectConvertUtil's
            // string form.
            class ObjectSocketResponseSerializer implements JsonSerializer {

                @Override
                public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
                    try {
                        ObjectSocketResponse srcObj = (ObjectSocketResponse) src;

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("id", ObjectConvertUtil.toString(srcObj.getRemoteObjId()));
                        jsonObject.addProperty("resultObj", toCustomJson(srcObj.getResultObj()));

                        return jsonObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }
            gsonBuilder.registerTypeAdapter(ObjectSocketResponse.class, new ObjectSocketResponseSerializer());

            // Reverses the serializer. The id must decode to a non-null Long, since it is unboxed
            // into a long. resultObj goes through fromCustomJson, so the nested result's class
            // must pass the same message-class check as a top-level message. Example: an empty
            // resultObj string parses to a null container and gives a null result.
            class ObjectSocketResponseDeSerializer implements JsonDeserializer {

                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    try {
                        long id = (Long) ObjectConvertUtil.toObject(((JsonObject) json).get("id").getAsString());
                        Object resultObj = fromCustomJson(((JsonObject) json).get("resultObj").getAsString());

                        return new ObjectSocketResponse(id, resultObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

            }
            gsonBuilder.registerTypeAdapter(ObjectSocketResponse.class, new ObjectSocketResponseDeSerializer());

            // Sends the exception as one "value" string built by ObjectConvertUtil.toString.
            class SocketExceptionResponseSerializer implements JsonSerializer {

                @Override
                public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
                    try {
                        SocketExceptionResponse srcObj = (SocketExceptionResponse) src;

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("value", ObjectConvertUtil.toString(srcObj.getExc()));

                        return jsonObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }
            gsonBuilder.registerTypeAdapter(SocketExceptionResponse.class, new SocketExceptionResponseSerializer());

            // Reads "value" through fromCustomJson and casts the result to Exception. If that
            // throws, including when fromCustomJson rejects the class name, the trace is printed
            // and null is returned instead of a response.
            class SocketExceptionResponseDeSerializer implements JsonDeserializer {

                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                    Exception exception = null;
                    try {
                        exception = (Exception) fromCustomJson(((JsonObject) json).get("value").getAsString());
                        return new SocketExceptionResponse(exception);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;

                }

            }
            gsonBuilder.registerTypeAdapter(SocketExceptionResponse.class, new SocketExceptionResponseDeSerializer());


            // Writes both halves of the Pair with ObjectConvertUtil.toString under obj1 and obj2.
            // The deserializer below decodes them with toObject into a raw Pair, so the element
            // types come from the encoded strings alone.
            class PairSerializer implements JsonSerializer {

                @Override
                public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
                    try {
                        Pair srcObj = (Pair) src;

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("obj1", ObjectConvertUtil.toString(srcObj.getObject1()));
                        jsonObject.addProperty("obj2", ObjectConvertUtil.toString(srcObj.getObject2()));

                        return jsonObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }
            gsonBuilder.registerTypeAdapter(Pair.class, new PairSerializer());

            class PairDeSerializer implements JsonDeserializer {

                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    try {
                        Object obj1 = ObjectConvertUtil.toObject(((JsonObject) json).get("obj1").getAsString());
                        Object obj2 = ObjectConvertUtil.toObject(((JsonObject) json).get("obj2").getAsString());

                        return new Pair(obj1, obj2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

            }
            gsonBuilder.registerTypeAdapter(Pair.class, new PairDeSerializer());

            // A CardType travels only as its name, which is all the deserializer below needs.
            class CardTypeSerializer implements JsonSerializer {

                @Override
                public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {

                    try {
                        CardType cardType = (CardType) src;

                        String name = cardType.getName();

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("name", name);

                        return jsonObject;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }
            gsonBuilder.registerTypeAdapter(CardType.class, new CardTypeSerializer());

            class CardTypeDeSerializer implements JsonDeserializer {

                @Override
                public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    try {

                        String name = ((JsonObject) json).get("name").getAsString();

                        // The name is resolved by CardType.getCardTypeFromName, so the result is
                        // whatever that lookup returns for the name; an exception there is printed
                        // and gives null.
                        CardType cardType = CardType.getCardTypeFromName(name);

                        return cardType;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

            }
            gsonBuilder.registerTypeAdapter(CardType.class, new CardTypeDeSerializer());

            // DEFAULT writes long values as JSON numbers rather than as strings.
            gsonBuilder.setLongSerializationPolicy(LongSerializationPolicy.DEFAULT);

            // serializeNulls keeps null fields as explicit JSON nulls in reflectively serialized
            // objects. enableComplexMapKeySerialization writes maps with non-primitive keys as
            // arrays of key and value pairs, so those keys are not flattened to their toString.
            sGson = gsonBuilder
                    .serializeNulls()
                    .enableComplexMapKeySerialization()
                    .create();

        }

        return sGson;

    }

    /**
     * Serializes obj using its runtime class, so an ArrayList, for example, goes through
     * ListSerializer. It then wraps that JSON text and the class in a CustomJSONContainer and
     * serializes the container, giving JSON that holds another JSON document as a string. Null
     * input returns an empty string.
     */
    public static String toCustomJson(Object obj) {
        if (obj == null) {
            return "";
        }

        Gson gson = constructGson();

        Class<?> aClass = obj.getClass();
        String objJsonStr = gson.toJson(obj);
        CustomJSONContainer container = new CustomJSONContainer(aClass, objJsonStr);
        String retStr = gson.toJson(container, CustomJSONContainer.class);

        return retStr;
    }

    /**
     * Parses the outer container and checks its class name with ObjectConvertUtil.isMessageClass;
     * only then does it deserialize the inner JSON as that class, so a rejected name raises
     * JsonParseException before any inner parsing. Empty input makes Gson return a null container,
     * and the method then returns null, matching what toCustomJson produces for null.
     */
    public static Object fromCustomJson(String jsonStr) {
        Gson gson = constructGson();

        CustomJSONContainer container = gson.fromJson(jsonStr, CustomJSONContainer.class);
        if (container == null) {
            return null;
        }
        if (!ObjectConvertUtil.isMessageClass(container.elementClassName)) {
            throw new JsonParseException(container.elementClassName + " is not a class of the service's messages");
        }

        // The container's class chooses the adapter that reads the inner text; a
        // MethodCallSocketCommand container, for example, is decoded by
        // MethodCallJsonCommandDeSerializer.
        Object retObj = gson.fromJson(container.getJsonElementStr(), container.getElementClass());

        return retObj;
    }
}
