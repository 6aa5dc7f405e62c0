/*
 * Holds the outcome of a signature check as a tree: each node has a type, a message, an optional
 * check message and extra info, the checking class, and child results. addItem keeps a node's type
 * at the worst type among its children, using the declaration order of ValidationResultType, in
 * which INVALID is worst. setStatus can then relabel the node while passing that type back in.
 * toString prints the whole tree, indented.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a signature check: its type, messages, the class that checked and the results of the checks it ran.
 */
public class ValidationResult {

    private ValidationResultType mType;
    private String mMessage;
    private String mCheckMessage;
    private String mInfo;
    private final Class<?> mVerifierClass;
    private final List<ValidationResult> mItems = new ArrayList<ValidationResult>();

    public ValidationResult(Class<?> aVerifierClass) {
        mVerifierClass = aVerifierClass;
    }

    public ValidationResult(ValidationResultType aType, String aMessage, String aCheckMessage, String aInfo, Class<?> aVerifierClass) {
        mType = aType;
        mMessage = aMessage;
        mCheckMessage = aCheckMessage;
        mInfo = aInfo;
        mVerifierClass = aVerifierClass;
    }

    public void setStatus(ValidationResultType aType, String aMessage, String aCheckMessage, String aInfo) {
        mType = aType;
        mMessage = aMessage;
        mCheckMessage = aCheckMessage;
        mInfo = aInfo;
    }

    /** Adds the result of a check this one ran; the worst type of all stands for the whole. */
    public void addItem(ValidationResult aItem) {
        mItems.add(aItem);
        // Later constants of ValidationResultType are worse, so the larger ordinal wins. A VALID
        // node given WARNING and then VALID items ends as WARNING, and a node with no type yet
        // takes its first item's type.
        if (mType == null || aItem.getType().ordinal() > mType.ordinal()) {
            mType = aItem.getType();
        }
    }

    public ValidationResultType getType() {
        return mType;
    }

    public String getMessage() {
        return mMessage;
    }

    public List<ValidationResult> getItems() {
        return mItems;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(mType).append(": ").append(mMessage);
        if (mCheckMessage != null) {
            sb.append(" (").append(mCheckMessage).append(')');
        }
        if (mInfo != null) {
            sb.append(' ').append(mInfo);
        }
        if (mVerifierClass != null) {
            sb.append(" [").append(mVerifierClass.getSimpleName()).append(']');
        }
        for (ValidationResult item : mItems) {
            // Each child's own lines get two more spaces, so deeper results print further in.
            sb.append("\n  ").append(item.toString().replace("\n", "\n  "));
        }
        return sb.toString();
    }
}
