// Stand-in for Luban's CompressionPredicate: false means the file is handed back uncompressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
