// Stand-in for the live SDK's media engine watermark image (tv.athena.live.thunderapi), the same entity as __2 under its other name.
package tv.athena.live.thunderapi.entity;

public class ThunderBoltImage extends __2 {
}
