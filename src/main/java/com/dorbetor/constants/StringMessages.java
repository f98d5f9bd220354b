/*
 * Shared message texts for a decoding failure, empty transaction data and an OK acknowledgement.
 */
package com.dorbetor.constants;

public class StringMessages {
    public static final String STR_DECODING_HAS_BEEN_FAILED = "Decoding operation failed with an unexpected error";
    public static final String STR_EMPTY_TRANSACTION_INFO = "Transaction information is empty";
    public static final String STR_OK = "OK";
}
