package com.dorbetor.constants;

/**
 * Each getter returns its address still Base64-encoded; IPayAppUtils.base64URLDecode can turn it
 * into text. Changing an address means re-encoding the whole value.
 */
public class ConnectAddress {

    public static final boolean IS_CLONED_SERVER = false;

    /* getEWalletAddr
    *  @desc return encoded e-Wallet Address
    *  @return encoded e-Wallet Address */
    public static String getEWalletAddr() {
        return "aHR0cHM6Ly9tb2JpbGUtc3ZyMi5pcGF5ODguY29tOjgyNDMvSVBheU1vYmlsZVBheW1lbnRHYXRld2F5L2lwYXlfZXdhbGxldC5qc3A=";
    }

    /* getBackendPostAddr
    *  @desc return encoded Backend Post Address
    *  @return encoded Backend Post Address */
    public static String getBackendPostAddr() {
        return "aHR0cHM6Ly9tb2JpbGUtc3ZyMi5pcGF5ODguY29tOjgyNDMvSVBheU1vYmlsZVBheW1lbnRHYXRld2F5L2lwYXlfYmFja2VuZF9wb3N0LmpzcA==";
    }

    /* getPaymentPOSTAddr
    *  @desc return encoded Payment POST Address
    *  @return encoded Payment POST Address */
    public static String getPaymentPOSTAddr() {
        return "aHR0cHM6Ly9tb2JpbGUtc3ZyMi5pcGF5ODguY29tOjgyNDMvSVBheU1vYmlsZVBheW1lbnRHYXRld2F5L2lwYXlfbW9iaWxlX2luLmpzcA==";
    }

}
