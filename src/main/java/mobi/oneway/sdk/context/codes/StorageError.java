package mobi.oneway.sdk.context.codes;

public enum StorageError {
    COULDNT_SET_VALUE, // couldn't set a given key-value pair
    COULDNT_GET_VALUE, // couldn't retrieve a value by given key
    COULDNT_WRITE_STORAGE_TO_CACHE, // couldn't recreate Storage from given file
    COULDNT_CLEAR_STORAGE, // couldn't clear the Storage
    COULDNT_GET_STORAGE, // couldn't retrieve Storage from the file
    COULDNT_DELETE_VALUE, // couldn't delete value from Storage
    
}
