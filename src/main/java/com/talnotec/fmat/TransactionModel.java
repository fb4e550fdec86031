/*
 * Immutable record of one subscription payment. toMap copies all nine fields into a new map, keyed
 * by the field names exactly as spelled.
 */
package com.talnotec.fmat;

import java.util.HashMap;
import java.util.Map;

/**
 * A subscription payment as stored under users/<uid>/subscriptions/<transaction id>.
 */
public class TransactionModel {
    private final String transaction_gateway;
    private final String currency;
    private final String transaction_id;
    private final String transaction_amount;
    private final String transaction_status;
    private final String phoneNum;
    /**
     * The periods are kept as already formatted strings; nothing here parses or checks them.
     */
    private final String start_period;
    private final String end_period;
    /**
     * Typed Object, so whatever value the caller supplies goes into the map unchanged.
     */
    private final Object timestamp;

    public TransactionModel(String transaction_gateway, String currency, String transaction_id,
                            String transaction_amount, String transaction_status, String phoneNum,
                            String start_period, String end_period, Object timestamp) {
        this.transaction_gateway = transaction_gateway;
        this.currency = currency;
        this.transaction_id = transaction_id;
        this.transaction_amount = transaction_amount;
        this.transaction_status = transaction_status;
        this.phoneNum = phoneNum;
        this.start_period = start_period;
        this.end_period = end_period;
        this.timestamp = timestamp;
    }

    public String getTransaction_gateway() {
        return transaction_gateway;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getTransaction_amount() {
        return transaction_amount;
    }

    public String getTransaction_status() {
        return transaction_status;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * start_period, end_period and timestamp have no getters, so they can only be read through
     * this map. Each call builds a fresh HashMap, so changes to it never reach this object. Null
     * fields are still put under their keys.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("transaction_gateway", transaction_gateway);
        map.put("currency", currency);
        map.put("transaction_id", transaction_id);
        map.put("transaction_amount", transaction_amount);
        map.put("transaction_status", transaction_status);
        map.put("phoneNum", phoneNum);
        map.put("start_period", start_period);
        map.put("end_period", end_period);
        map.put("timestamp", timestamp);
        return map;
    }
}
