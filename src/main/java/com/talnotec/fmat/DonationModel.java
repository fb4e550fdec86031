/*
 * Immutable holder for a donation's name, date and amount, all kept as strings and read back only
 * through getters.
 */
package com.talnotec.fmat;

/**
 * A donation as stored under donations/<transaction id>.
 */
public class DonationModel {
    private final String name;
    private final String date;
    /**
     * Kept as text, so no arithmetic or currency handling happens here.
     */
    private final String amount;

    public DonationModel(String name, String date, String amount) {
        this.name = name;
        this.date = date;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }
}
