/*
 * Defines a Realm-persisted record holding a string key and a string value, each readable and
 * writable through a final getter and setter pair.
 */
package com.telrono.zhongyaodaquan.data.entries;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * A Realm-stored key/value pair. The public final accessors delegate to Realm's realmGet$/realmSet$
 * accessors of nodeKey and nodeValue.
 */
public class RealmNode extends RealmObject {

    private String nodeKey;
    private String nodeValue;

    public void realmSet$nodeKey(String value) {
        nodeKey = value;
    }

    public void realmSet$nodeValue(String value) {
        nodeValue = value;
    }

    public String realmGet$nodeValue() {
        return nodeValue;
    }

    public String realmGet$nodeKey() {
        return nodeKey;
    }

    public static interface Properties {
    }

    public final String getNodeKey() {
        return realmGet$nodeKey();
    }

    public final void setNodeKey(String key) {
        realmSet$nodeKey(key);
    }

    public final String getNodeValue() {
        return realmGet$nodeValue();
    }

    public final void setNodeValue(String value) {
        realmSet$nodeValue(value);
    }

    public RealmNode() {
        // Only the proxy subclasses that Realm generates pass this check; a plain instance built
        // with new stays unmanaged and skips context injection.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
}
