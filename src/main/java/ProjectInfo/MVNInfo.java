/*
 * Holds the project's Maven version, group, artifact and name as public string constants.
 */
package ProjectInfo;

/******************************************************************************
 * Maven project information
 ******************************************************************************/
public final class MVNInfo {

    /**
     * A compile-time constant, so classes using it copy its value when they are compiled.
     */
    public static final String MVN_VERSION = "1.9";
    public static final String MVN_GROUP_ID = "uk.ac.draviren.geomag.applications";
    public static final String MVN_ARTIFACT_ID = "gm_convert";
    public static final String MVN_PROJECT_NAME = "gm_convert";


} //MVNInfo
