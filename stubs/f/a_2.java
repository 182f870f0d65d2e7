// Stand-in for the billing library's client state listener (obfuscated name a_2): hears the setup finish.
package f;

public interface a_2 {
    void b(i_2 result);
}
