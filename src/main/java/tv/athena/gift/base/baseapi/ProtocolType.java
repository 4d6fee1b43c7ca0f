package tv.athena.gift.base.baseapi;

/** The network channel gift requests travel on: the service (signal) channel. */
public enum ProtocolType {
    SERVICE
}
