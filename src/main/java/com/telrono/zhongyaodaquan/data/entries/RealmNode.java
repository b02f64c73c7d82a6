package com.telrono.zhongyaodaquan.data.entries;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * A Realm-stored key/value pair. The public final accessors delegate to e/c for nodeKey and r/x
 * for nodeValue.
 */
public class RealmNode extends RealmObject {

    private String nodeKey;
    private String nodeValue;

    public void e(String s) {
        nodeKey = s;
    }

    public void r(String s) {
        nodeValue = s;
    }

    public String x() {
        return nodeValue;
    }

    public String c() {
        return nodeKey;
    }

    public static interface Properties {
    }

    public final String getNodeKey() {
        return c();
    }

    public final void setNodeKey(String key) {
        e(key);
    }

    public final String getNodeValue() {
        return x();
    }

    public final void setNodeValue(String value) {
        r(value);
    }

    /**
     * Realm proxy subclasses get their object context injected here. Plain instances skip this
     * step.
     */
    public RealmNode() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
