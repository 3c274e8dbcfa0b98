/*
 * Realm-stored phone contact keyed by phone number, so at most one stored contact exists per
 * phone. The name and an imported flag are its only other data.
 */
package com.nortetra.api.data.local.db.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ContactsDb extends RealmObject {

    private String name;
    @PrimaryKey
    private String phone;
    /**
     * Stays false with the no-arg constructor; only the three-argument constructor or setImported
     * changes it.
     */
    private boolean imported;

    public ContactsDb() {
    }

    /**
     * Takes the phone first and the name second, which is the reverse of the field order.
     */
    public ContactsDb(String phone, String name, boolean imported) {
        this.phone = phone;
        this.name = name;
        this.imported = imported;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isImported() {
        return imported;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }
}
