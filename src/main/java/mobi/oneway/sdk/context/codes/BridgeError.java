package mobi.oneway.sdk.context.codes;

public enum BridgeError {
    CLASS_NOT_FOUND, // cannot find given class
    CLASS_NOT_EXPOSED,
    GETALLOWEDMETHODS_NOT_FOUND, // cannot find getAllowedMethods() method
    GETALLOWEDMETHODS_INVOCATION_FAILED, // exception on invocation
    METHOD_NOT_FOUND, // cannot find given method
    METHOD_UNALLOWED, // method does not have @RuntimeMethodAnnotation
    DATA_JSON_PARSE_FAILED, // cannot parse json data
    DATA_GET_PARAMETER_VALUE_FAILED, // cannot cast value for key, or key does
                                     // not exist
    DATA_PARAMETER_NULL, // cannot parse parameters from methodCall container
    INVOCATION_FAILED, // exceptions during invocation

}
