package s0;

/** Receives each line that a network probe prints while it runs. */
public interface f_2 {
    void write(String line);
}
