/*
 * A serializable command that describes a constructor call: the class to instantiate, the argument
 * values and two arrays of parameter types. There are two constructors, one taking a Class object
 * and one taking a class name. Each sets only its own field and leaves the other null, so a reader
 * must check which one is present.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

public class NewInstanceSocketCommand extends SocketCommand {
	String objectClassName;
	/**
	 * A raw Class value. Deserializing the command requires this class to be loadable on the
	 * receiving side.
	 */
	Class objectClass;
	/**
	 * Every element must be serializable, or writing the command fails with
	 * NotSerializableException.
	 */
	Object[] args;
	Class<?>[] argTypes;
	Class<?>[] callerParamTypes;
	
	public NewInstanceSocketCommand( Class objectClass, Object[] args, Class<?>[] argTypes, Class<?>[] callerParamTypes) {
		this.objectClass = objectClass;
		this.args = args;
		this.argTypes = argTypes;
		this.callerParamTypes = callerParamTypes;
	}
	
	public NewInstanceSocketCommand( String objectClassName, Object[] args, Class<?>[] argTypes, Class<?>[] callerParamTypes) {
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
