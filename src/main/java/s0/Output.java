package s0;

/** Receives each line that a network probe prints while it runs. */
public interface Output {
    void write(String line);
}
