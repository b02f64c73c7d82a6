package com.telrono.zhongyaodaquan.data.entries;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.s1_2;

/**
 * A Realm-stored key/value pair. The public final accessors delegate to e/c for nodeKey and r/x
 * for nodeValue.
 */
public class RealmNode extends RealmObject implements s1_2 {

    private String nodeKey;
    private String nodeValue;

    @Override
    public void e(String s) {
        nodeKey = s;
    }

    @Override
    public void r(String s) {
        nodeValue = s;
    }

    @Override
    public String x() {
        return nodeValue;
    }

    @Override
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
