package stream

/** The zip readers' byte source: okio's buffered source, which reads the little-endian values they need. */
typealias BufferedByteSource = okio.BufferedSource
