// Stand-in for Agora RTM 1.x RtmChannelAttribute: one channel attribute (the type onAttributesUpdated
// carries; this stand-in has no channel attributes to set, so the callback never comes).
package io.agora.rtm;

public class RtmChannelAttribute {
    private final String key, value;

    public RtmChannelAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
