// Stand-in for the Sigmob ad SDK: the error passed to failure callbacks (the stand-in never fails).
package com.sigmob.windad;

public class WindAdError {
}
