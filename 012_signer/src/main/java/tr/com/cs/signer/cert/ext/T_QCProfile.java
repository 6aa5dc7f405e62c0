/*
 * Decodes the QCStatements extension as a SEQUENCE of statements kept in encoding order, and
 * offers lookup by statement id plus XML and string views of each statement.
 */
package tr.com.cs.signer.cert.ext;

import java.util.Collection;
import java.util.LinkedList;

import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;

/**
 * QCStatements ::= SEQUENCE OF QCStatement (RFC 3739)
 */
public class T_QCProfile extends T_Extension {

	Collection<C_QCStatement> statements;

	public T_QCProfile(C_DERObject d) throws Exception {
		super(d);
	}

	@Override
	public void decodeValue(C_DERObject d) throws Exception {
		// Tag 16 is SEQUENCE; each child becomes one C_QCStatement, and an empty SEQUENCE leaves
		// an empty list.
		C_Logger.doAssert(d.getTagno() == 16);
		statements = new LinkedList<C_QCStatement>();
		for (C_DERObject child : d.getChildren())
			statements.add(new C_QCStatement(child));
	}

	/** the statement with the given id, or null */
	public C_QCStatement getQCStatement(String statementId) {
		// Dotted OID strings are compared, so when an id repeats the first statement in encoding
		// order is returned.
		for (C_QCStatement statement : statements)
			if (statement.statementId.toString().equals(statementId))
				return statement;
		return null;
	}

	@Override
	public void valueToXML(Node parentXML) {
		for (C_QCStatement statement : statements)
			statement.toXML(parentXML);
	}

	@Override
	public Collection<String> getValues() {
		Collection<String> values = new LinkedList<String>();
		for (C_QCStatement statement : statements)
			values.add(statement.toString());
		return values;
	}
}
