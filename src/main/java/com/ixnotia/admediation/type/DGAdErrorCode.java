/*
 * Error kinds that ad listeners receive; FacebookBid passes NO_FILL by its name as a string.
 */
package com.ixnotia.admediation.type;

public enum DGAdErrorCode
{
    NO_FILL,
    NETWORK_TIMEOUT,
    SERVER_ERROR,
    INTERNAL_ERROR,
}
