// Stand-in for the host's property type record, which the stand-in host does not hand in (null).
package cmf.psm.v1.moduleif.dto;

public class PropertyType {
}
