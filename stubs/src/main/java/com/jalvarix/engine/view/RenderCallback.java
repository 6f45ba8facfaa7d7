// Stand-in for the unavailable panorama engine: render events; the stand-in renders nothing.
package com.jalvarix.engine.view;

public interface RenderCallback {
}
