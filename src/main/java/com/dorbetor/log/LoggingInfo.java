/*
 * Gathers one payment log record through setters and renders it as a form body. LoggingTask, in
 * the same package, reads getUrl for where to post and toForm for what to send. Both readers are
 * package-private, so code in other packages can fill a record but not read it back.
 */
package com.dorbetor.log;

import java.util.Date;

/**
 * One payment log record for LoggingTask.
 */
public class LoggingInfo {
    /**
     * Used only as the post target; it is not part of the body.
     */
    private String url;
    private int port;
    private String gateway;
    private String merchantCode;
    private String refNo;
    private String amount;
    private String status;
    private String message;
    private String username;
    private boolean success;
    private Date paymentTime;

    public void setUrl(String url) { this.url = url; }

    public void setPort(int port) { this.port = port; }

    public void setGateway(String gateway) { this.gateway = gateway; }

    public void setMerchantCode(String merchantCode) { this.merchantCode = merchantCode; }

    public void setRefNo(String refNo) { this.refNo = refNo; }

    public void setAmount(String amount) { this.amount = amount; }

    public void setStatus(String status) { this.status = status; }

    public void setMessage(String message) { this.message = message; }

    public void setUsername(String username) { this.username = username; }

    public void setSuccess(boolean success) { this.success = success; }

    public void setPaymentTime(Date paymentTime) { this.paymentTime = paymentTime; }

    String getUrl() { return url; }

    /** Form body of the record. */
    String toForm() {
        // Fields are joined in a fixed order, and paymentTime goes out as epoch milliseconds or as
        // an empty value when unset. For example, success true with no time ends the body with
        // &success=true&paymentTime=.
        return "port=" + port + "&gateway=" + gateway + "&merchantCode=" + merchantCode + "&refNo=" + refNo
                + "&amount=" + amount + "&status=" + status + "&message=" + message + "&username=" + username
                + "&success=" + success + "&paymentTime=" + (paymentTime == null ? "" : paymentTime.getTime());
    }
}
