// Stand-in for the live core's MelveTecInfo (com.garvato.core.melvetec): the broadcast's stream
// meta for each screen orientation.
package com.garvato.core.melvetec;

public class MelveTecInfo {
    public String horizontalStreamMeta;
    public String verticalStreamMeta;
}
