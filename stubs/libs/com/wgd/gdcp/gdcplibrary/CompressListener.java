// Stand-in for the image compressor library (com.wgd.gdcp.gdcplibrary), because it is not served by any registry.
package com.wgd.gdcp.gdcplibrary;

import java.util.List;

/**
 * Result of a {@link CompressTask}, delivered once on the main thread: OnSuccess when every item
 * was compressed, otherwise OnError (failed items have no output; an empty list is an error too).
 */
public interface CompressListener {

    void OnError(List<CompressItem> dataList);

    void OnSuccess(List<CompressItem> dataList);
}
