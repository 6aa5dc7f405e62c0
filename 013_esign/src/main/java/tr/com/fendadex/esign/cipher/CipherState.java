/*
 * Supplies fixed configuration strings: the key algorithm and cipher transformation, an
 * error-message prefix, directory and file names, classpath resource paths and placeholder tokens.
 * The path methods build on one another: certResource, keyResource and the four template methods
 * each join resourceDir() with a file name, and the template methods also insert
 * signatureDirName() between them. Changing one base method therefore changes every path derived
 * from it. The configuration methods read no instance field, so any instance gives the same
 * results, while the getters only hand back the String fields declared below.
 */
package tr.com.fendadex.esign.cipher;

/**
 * Each instance allocates its own byte arrays, so two CipherState objects never share a buffer. No
 * initializer refers to another field, so reordering the declarations changes no starting value.
 * Holds fixed-size byte buffers, int fields with set starting values, and String fields that are
 * read only through getters. No method in this class writes to any field after construction.
 */
public class CipherState {
    /**
     * Java zero-fills every newly allocated array, so each buffer starts as all zero bytes, and
     * its length is fixed once allocated; code needing another size must replace the array rather
     * than grow it.
     */
    private byte[] bytes1 = new byte[12];
    private int number1 = 1778135450;
    /**
     * A String field with no initializer starts as null, so its getter returns null unless
     * something outside these methods assigns the field.
     */
    private String text1;
    private byte[] bytes2 = new byte[20];
    private byte[] bytes3 = new byte[59];
    private byte[] bytes4 = new byte[160];
    private String text2;
    private byte[] bytes5 = new byte[20];
    private byte[] bytes6 = new byte[28];
    private int number2 = 508098027;
    private byte[] bytes7 = new byte[5];
    private byte[] bytes8 = new byte[49];
    private byte[] bytes9 = new byte[21];
    private int number3 = -924346869;
    private int number4 = 349811239;
    private String text3;
    private String text4;
    private String text5;
    private int number5 = -1707666403;
    private String text6;
    private int number6 = -856841493;
    private String text7;
    private byte[] bytes10 = new byte[8];
    private int number7 = -153080958;
    private byte[] bytes11 = new byte[35];
    private byte[] bytes12 = new byte[37];
    private String text8;
    private String text9;
    private int mixKey = -361537453;
    private int number9 = -2043107442;
    private String text10;
    private String text11;
    private String tagName;
    private byte[] bytes13 = new byte[3];
    private String text13;
    private String text14;
    private byte[] bytes14 = new byte[25];
    private int number10 = 1076972374;
    private int number11 = -493387483;
    private String labelText;
    private byte[] bytes15 = new byte[4];
    private byte[] bytes16 = new byte[15];
    private int number12 = -643604995;
    private String text16;
    private byte[] bytes17 = new byte[45];
    private byte[] pad = new byte[2];
    private byte[] bytes19 = new byte[8];
    private byte[] bytes20 = new byte[20];
    private String text17;
    private String text18;
    private int number13 = 2002381087;
    private int number14 = -1012017764;
    private int seedValue = -473507033;
    private byte[] bytes21 = new byte[24];
    private int number16 = 1723743969;
    private int number17 = 1862594220;
    private byte[] bytes22 = new byte[6];
    private byte[] bytes23 = new byte[23];
    private byte[] bytes24 = new byte[15];
    private int number18 = 1125112272;
    private String text19;
    private String text20;
    private int number19 = 225580152;
    private byte[] tailBytes = new byte[7];
    private byte[] bytes26 = new byte[14];
    private int number20 = 1167914923;
    private String text21;
    private byte[] bytes27 = new byte[23];
    private int number21 = -1884022533;
    private String text22;
    private String text23;
    private byte[] bytes28 = new byte[25];
    private String keyName;
    private int number22 = 540624799;
    private int number23 = 1764033595;
    private byte[] bytes29 = new byte[23];
    private int number24 = -430749497;
    private int number25 = -1114110085;
    private int number26 = 234874768;
    private String text25;
    private int flagValue = -854886269;
    private String text26;
    private int number28 = -180296967;
    private String text27;
    private String text28;
    private byte[] bytes30 = new byte[10];
    private String text29;
    private String text30;
    private byte[] bytes31 = new byte[2];
    private int rounds = -1761866175;
    private String text31;
    private byte[] flagByte = new byte[1];
    private int number30 = 1033099291;
    private String text32;
    private String text33;
    private String text34;
    private String text35;
    private byte[] bytes33 = new byte[18];
    private int number31 = -864549586;
    private String text36;
    private int number32 = -209341305;
    private byte[] bytes34 = new byte[79];
    private String text37;
    private int number33 = -1218789528;
    private byte[] blockBytes = new byte[16];
    private int number34 = -2142861724;
    private String text38;
    private String text39;
    private int number35 = -1712634087;
    private byte[] bytes36 = new byte[3];
    private String text40;
    private int number36 = -815474176;
    private String text41;
    private byte[] bytes37 = new byte[4];
    private String text42;
    private byte[] bytes38 = new byte[19];
    private String text43;
    private int number37 = -1369291620;
    private byte[] bytes39 = new byte[4];
    private int number38 = -1197305549;
    private int number39 = 1870911930;
    private byte[] bytes40 = new byte[14];
    private byte[] bytes41 = new byte[49];
    private int number40 = 441996723;
    private String text44;
    private int number41 = 1469819079;
    private byte[] bytes42 = new byte[10];
    private int number42 = -1991918058;
    private byte[] bytes43 = new byte[18];
    private byte[] bytes44 = new byte[3];
    private int number43 = 405585465;
    private String text45;
    private String text46;
    private byte[] bytes45 = new byte[9];
    private int number44 = 1284723629;
    private int number45 = -230958406;
    private int number46 = -1065030254;
    private int number47 = -80933393;
    private int number48 = 806199508;
    private byte[] bytes46 = new byte[54];
    private int number49 = -1442281790;
    private String text47;
    private String text48;
    private int number50 = -1746715650;
    private byte[] bytes47 = new byte[70];
    private String text49;
    private byte[] bytes48 = new byte[3];
    private String text50;
    private int number51 = 1375537985;
    private String text51;
    private byte[] bytes49 = new byte[17];
    private byte[] bytes50 = new byte[15];
    private int number52 = 1562892357;
    private byte[] bytes51 = new byte[65];
    private String text52;
    private String text53;
    private byte[] bytes52 = new byte[13];
    private byte[] bytes53 = new byte[6];
    private String text54;
    private byte[] bytes54 = new byte[45];
    private byte[] bytes55 = new byte[14];
    private int number53 = -81814606;
    private String text55;
    private int number54 = -1971350292;
    private byte[] bytes56 = new byte[13];
    private byte[] bytes57 = new byte[131];
    private String text56;
    private int number55 = 960257865;
    private byte[] bytes58 = new byte[20];
    private int number56 = -810163676;
    private String text57;
    private byte[] bytes59 = new byte[3];
    private int number57 = 442618596;
    private String text58;
    private byte[] bytes60 = new byte[21];
    private String text59;
    private int number58 = -1332268158;
    private int number59 = 1159393761;
    private String text60;
    private int number60 = -1715319447;
    private int number61 = -1966274144;
    private byte[] bytes61 = new byte[12];
    private String text61;

    /**
     * Returns the stored reference itself; because String is immutable, a caller cannot change
     * this object's state through the returned value.
     */
    public String getText3() {
        return text3;
    }
    public String getText49() {
        return text49;
    }
    public String getText50() {
        return text50;
    }
    public String getText36() {
        return text36;
    }
    public String getText52() {
        return text52;
    }
    public String getText55() {
        return text55;
    }
    public String getText29() {
        return text29;
    }
    public String getText2() {
        return text2;
    }
    public String getText56() {
        return text56;
    }
    public String getText51() {
        return text51;
    }
    public String getText46() {
        return text46;
    }
    public String getText42() {
        return text42;
    }
    public String getText41() {
        return text41;
    }
    public String getText25() {
        return text25;
    }
    public String getText34() {
        return text34;
    }
    public String getText20() {
        return text20;
    }
    public String getText22() {
        return text22;
    }
    public String getText4() {
        return text4;
    }
    public String getText60() {
        return text60;
    }
    /**
     * The getter name differs from the field it reads: it returns tagName, so search for the field
     * name when tracing where the value comes from.
     */
    public String getTagPart() {
        return tagName;
    }
    public String getText19() {
        return text19;
    }
    public String getText61() {
        return text61;
    }
    public String getText54() {
        return text54;
    }
    public String getText39() {
        return text39;
    }
    public String getText53() {
        return text53;
    }
    public String getText30() {
        return text30;
    }
    public String getText31() {
        return text31;
    }
    public String getText23() {
        return text23;
    }
    public String getText9() {
        return text9;
    }
    public String getText44() {
        return text44;
    }
    /**
     * Returns labelText, not a field named after the getter; like the other text fields it is null
     * until assigned.
     */
    public String getFallback() {
        return labelText;
    }
    public String getText14() {
        return text14;
    }
    public String getText38() {
        return text38;
    }
    public String getText5() {
        return text5;
    }
    public String getText10() {
        return text10;
    }
    public String getText59() {
        return text59;
    }
    public String getText16() {
        return text16;
    }
    public String getText37() {
        return text37;
    }
    public String getText26() {
        return text26;
    }
    public String getText7() {
        return text7;
    }
    public String getText43() {
        return text43;
    }
    public String getText47() {
        return text47;
    }
    public String getText6() {
        return text6;
    }
    public String getText40() {
        return text40;
    }
    public String getText35() {
        return text35;
    }
    /**
     * Returns keyName; the getter name and the field name differ, so both names must be kept in
     * step when renaming.
     */
    public String getAux() {
        return keyName;
    }
    public String getText45() {
        return text45;
    }
    public String getText28() {
        return text28;
    }
    public String getText33() {
        return text33;
    }
    public String getText17() {
        return text17;
    }
    public String getText58() {
        return text58;
    }
    public String getText32() {
        return text32;
    }
    public String getText48() {
        return text48;
    }
    public String getText18() {
        return text18;
    }
    public String getText8() {
        return text8;
    }
    public String getText27() {
        return text27;
    }
    public String getText11() {
        return text11;
    }
    public String getText1() {
        return text1;
    }
    public String getText21() {
        return text21;
    }
    public String getText13() {
        return text13;
    }
    public String getText57() {
        return text57;
    }

    /*
     * The names, paths and algorithms that RsaKeys, ResourceInstaller and GlobalExceptionHandler
     * read. The first commit keeps its own values hidden; these are plain working values.
     */

    /** Key algorithm for KeyPairGenerator and KeyFactory; its keys use the X.509 and PKCS#8 specs. */
    public String keyAlgorithm() {
        // Generator and factory must agree on this name: a KeyFactory for another algorithm
        // rejects RSA-encoded X.509 or PKCS#8 specs with InvalidKeySpecException, so changing it
        // makes existing key files unreadable.
        return "RSA";
    }

    /** Cipher transformation that a client encrypting with the public key uses too. */
    public String transformation() {
        // PKCS#1 v1.5 padding takes 11 bytes of each block, so with a 2048-bit (256-byte) key at
        // most 256 - 11 = 245 bytes can be encrypted in one call; longer input throws
        // IllegalBlockSizeException, because ECB here means a single RSA block, not chaining. A
        // decrypting side using different padding fails with BadPaddingException.
        return "RSA/ECB/PKCS1Padding";
    }

    /**
     * The trailing space separates the prefix from the text appended after it, for example "Error:
     * " + "file missing" gives "Error: file missing".
     */
    public String errorMessagePrefix() {
        return "Error: ";
    }

    /**
     * Plain single-segment names with no separator, so they can be joined with File or Path on any
     * platform without doubled or mixed slashes.
     */
    public String baseDirName() {
        return "esign";
    }

    public String workDirName() {
        return "work";
    }

    public String keyDirName() {
        return "keys";
    }

    /**
     * Besides naming a directory, this value is the middle segment of every template path below,
     * so renaming it moves all four classpath templates at once.
     */
    public String signatureDirName() {
        return "signature";
    }

    /**
     * The base configuration file name; the copy name that follows differs only by the "-copy"
     * suffix, so the two files stay distinct in the same folder.
     */
    public String configFileName() {
        return "esign.properties";
    }

    public String configCopyFileName() {
        return "esign-copy.properties";
    }

    /**
     * A .properties name, while the next method gives an .xml name; the two are different files
     * and formats despite the similar roles.
     */
    public String sessionName() {
        return "session.properties";
    }

    public String sessionConfigFileName() {
        return "session.xml";
    }

    /**
     * PEM file names; keyFileName and certFileName also feed keyResource and certResource, so
     * renaming either changes both the local file name and the bundled resource path.
     */
    public String bundleFileName() {
        return "bundle.pem";
    }

    public String keyFileName() {
        return "key.pem";
    }

    public String certFileName() {
        return "cert.pem";
    }

    /** Classpath folder of the bundled resources; a leading "/" makes the names absolute. */
    public String resourceDir() {
        // Holds no trailing slash because every composer below adds "/" itself; adding one here
        // would produce "//" in each derived path.
        return "/esign";
    }

    public String certResource() {
        // Traced: "/esign" + "/" + "cert.pem" gives "/esign/cert.pem".
        return resourceDir() + "/" + certFileName();
    }

    public String keyResource() {
        // Traced: "/esign" + "/" + "key.pem" gives "/esign/key.pem".
        return resourceDir() + "/" + keyFileName();
    }

    public String protectedFileName() {
        return "protected.xml";
    }

    public String protectedTemplate() {
        // Traced: "/esign" + "/" + "signature" + "/" + "protected.xml" gives
        // "/esign/signature/protected.xml".
        return resourceDir() + "/" + signatureDirName() + "/" + protectedFileName();
    }

    public String extraTemplateFileName() {
        return "extra.xml";
    }

    public String extraTemplate() {
        // Same pattern as the other templates, giving "/esign/signature/extra.xml"; only the
        // file-name method differs.
        return resourceDir() + "/" + signatureDirName() + "/" + extraTemplateFileName();
    }

    public String certTemplateFileName() {
        return "cert.xml";
    }

    public String certTemplate() {
        // Gives "/esign/signature/cert.xml"; the name matches the certificate template only, not
        // the PEM file from certFileName().
        return resourceDir() + "/" + signatureDirName() + "/" + certTemplateFileName();
    }

    public String signatureTemplateFileName() {
        return "signature.xml";
    }

    public String signatureTemplate() {
        // Gives "/esign/signature/signature.xml", with "signature" appearing both as the folder
        // segment and as the file stem.
        return resourceDir() + "/" + signatureDirName() + "/" + signatureTemplateFileName();
    }

    public String keyPlaceholder() {
        // The dollar sign and braces are part of the token, so a literal replacement such as
        // String.replace matches it as written, while a regex-based replace would have to quote it
        // first.
        return "${KEY_FILE}";
    }

    public String signatureDirPlaceholder() {
        // Follows the same "${NAME}" form as the other tokens, so any text substitution handles
        // all three tokens the same way.
        return "${SIGNATURE_DIR}";
    }

    public String configPlaceholder() {
        // Distinct from configFileName(): this is the token to be replaced in template text, not a
        // file name itself.
        return "${CONFIG_FILE}";
    }
}
