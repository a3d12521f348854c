// Stand-in for the host's property type browser, which the stand-in host does not hand in (null).
package cmf.psm.v1.moduleif;

public interface PropertyTypeBrowser {
}
