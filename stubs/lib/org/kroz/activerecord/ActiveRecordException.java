// Stands in for the outside org.kroz.activerecord library (ActiveRecord for Android).
package org.kroz.activerecord;

/**
 * Thrown when a database operation of ActiveRecordBase fails.
 */
public class ActiveRecordException extends Exception {

    public ActiveRecordException(String message) {
        super(message);
    }

    public ActiveRecordException(Throwable cause) {
        super(cause);
    }
}
