/*
 * Works like NewInstanceSocketCommand, but also names a method on the class, held in methodName.
 * The only constructor takes a class name, so objectClass stays null until setObjectClass is
 * called.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

public class NewInstanceWithFactorySocketCommand extends SocketCommand {
	String objectClassName;
	String methodName;
	Class objectClass;
	/**
	 * Every element must be serializable, or writing the command fails.
	 */
	Object[] args;
	Class<?>[] argTypes;
	/**
	 * Set separately from argTypes; nothing here checks that the two arrays agree in length.
	 */
	Class<?>[] callerParamTypes;

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public NewInstanceWithFactorySocketCommand( String objectClassName,  String methodName,  Object[] args, Class<?>[] argTypes, Class<?>[] callerParamTypes) {
		this.methodName = methodName;
        this.objectClassName = objectClassName;
		this.args = args;
		this.argTypes = argTypes;
		this.callerParamTypes = callerParamTypes;
	}

	public Class getObjectClass() {
		return objectClass;
	}

	public void setObjectClass(Class objectClass) {
		this.objectClass = objectClass;
	}

	public Object[] getArgs() {
		return args;
	}

	public void setArgs(Object[] args) {
		this.args = args;
	}

	public Class<?>[] getArgTypes() {
		return argTypes;
	}

	public void setArgTypes(Class<?>[] argTypes) {
		this.argTypes = argTypes;
	}
	
	public Class<?>[] getCallerParamTypes() {
		return callerParamTypes;
	}
	
	public String getObjectClassName() {
		return objectClassName;
	}
	
	public void setObjectClassName(String aClassName)
	{
		objectClassName = aClassName;
	}
	public void setCallerParamTypes(Class<?>[] callerParamTypes) {
		this.callerParamTypes = callerParamTypes;
	}
	
}
