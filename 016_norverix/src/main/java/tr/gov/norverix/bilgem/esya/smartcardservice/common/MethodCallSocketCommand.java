/*
 * Value holder for one remote method call: the target object id, the class the method is looked up
 * in, the method name, the arguments and two class arrays. The constructor sets every field, and
 * only getters follow.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

/**
 * Calls a method of a remote instance by its id. The arrays are stored as given, not copied.
 */
public class MethodCallSocketCommand extends SocketCommand {
	/**
	 * Fields are package-private, so classes in this package can read them without the getters.
	 */
	Long objId;
	Class<?> intercateClass;
	String methodName;
	Object[] args;
	Class<?>[] callerParamTypes;
	Class<?>[] argTypes;

	public MethodCallSocketCommand(Long objId, Class<?> intercateClass, String methodName, Object[] args, Class<?>[] callerParamTypes, Class<?>[] argTypes) {
		this.objId = objId;
		this.intercateClass = intercateClass;
		this.methodName = methodName;
		this.args = args;
		this.callerParamTypes = callerParamTypes;
		this.argTypes = argTypes;
	}

	public Long getObjId() {
		return objId;
	}

	public Class<?> getIntercateClass() {
		return intercateClass;
	}

	public String getMethodName() {
		return methodName;
	}

	public Object[] getArgs() {
		return args;
	}

	public Class<?>[] getCallerParamTypes() {
		return callerParamTypes;
	}

	public Class<?>[] getArgTypes() {
		return argTypes;
	}
}
