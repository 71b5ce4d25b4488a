/*
 * Holds one certificate record as a plain serializable bean of identifiers, hash strings, request
 * and signature buffers, validity dates, type and status. Every field is stored and returned
 * exactly as given through paired accessors. Nothing here parses, validates or derives a value, so
 * any format rules belong to whatever code fills the object. Because the class implements
 * Serializable, all of its fields, including the buffers, travel with it when it is serialized.
 */
package com.bradeno.wallet.library.model.entity;

import java.io.Serializable;

public class CertInfo implements Serializable {

    /**
     * The int fields here read as 0 when never set, never null, so a caller can't tell an unset id
     * from a stored id of 0.
     */
    private int id;
    /**
     * The hash-named fields are plain strings that this class neither computes nor compares, so
     * whoever sets them decides their encoding and letter case.
     */
    private String certsubjecthashmd5;
    /**
     * Every date, including the validity bounds below, is a string, so any ordering or expiry
     * check has to parse it first; nothing in this class does.
     */
    private String certapprovedate;
    private String certstatus;
    private String certissuerhashmd5;
    private String certrenewemaildeliver;
    private String certserialnumber;
    /**
     * The buffer fields hold whatever text the caller gives, so any binary content must already be
     * encoded as a string before it is set.
     */
    private String certsignbuf;
    private String certsignbufp7;
    private String certreqbuf;
    private String certreqpublickey;
    private String certreqpublickeyhashmd5;
    private String certtype;
    /**
     * Stored as an int, so it defaults to 0 when never set, and the setter accepts any value,
     * negative ones included.
     */
    private int certreqoverridevalidity;
    private String certreqchallenge;
    /**
     * certnotafter and certnotbefore are set independently; nothing here keeps the first later
     * than the second.
     */
    private String certnotafter;
    private String certnotbefore;
    /**
     * Like id, these two are ints that read 0 when unset, and neither setter checks that the value
     * refers to an existing record or that the two ids point at each other.
     */
    private int certrenewalprevid;
    private int certrenewalnextid;
    private String certreqbuftypekmc;

    public String getCertapprovedate() {
        return certapprovedate;
    }

    public String getCertissuerhashmd5() {
        return certissuerhashmd5;
    }

    public String getCertnotafter() {
        return certnotafter;
    }

    public String getCertnotbefore() {
        return certnotbefore;
    }

    public int getCertrenewalnextid() {
        return certrenewalnextid;
    }

    public int getCertrenewalprevid() {
        return certrenewalprevid;
    }

    public String getCertrenewemaildeliver() {
        return certrenewemaildeliver;
    }

    public String getCertreqbuf() {
        return certreqbuf;
    }

    public String getCertreqbuftypekmc() {
        return certreqbuftypekmc;
    }

    public String getCertreqchallenge() {
        return certreqchallenge;
    }

    public int getCertreqoverridevalidity() {
        return certreqoverridevalidity;
    }

    public String getCertreqpublickey() {
        return certreqpublickey;
    }

    public String getCertreqpublickeyhashmd5() {
        return certreqpublickeyhashmd5;
    }

    public String getCertserialnumber() {
        return certserialnumber;
    }

    public String getCertsignbuf() {
        return certsignbuf;
    }

    public String getCertsignbufp7() {
        return certsignbufp7;
    }

    public String getCertstatus() {
        return certstatus;
    }

    public String getCertsubjecthashmd5() {
        return certsubjecthashmd5;
    }

    public String getCerttype() {
        return certtype;
    }

    public int getId() {
        return id;
    }

    public void setCertapprovedate(String certapprovedate) {
        this.certapprovedate = certapprovedate;
    }

    public void setCertissuerhashmd5(String certissuerhashmd5) {
        this.certissuerhashmd5 = certissuerhashmd5;
    }

    public void setCertnotafter(String certnotafter) {
        this.certnotafter = certnotafter;
    }

    public void setCertnotbefore(String certnotbefore) {
        this.certnotbefore = certnotbefore;
    }

    public void setCertrenewalnextid(int certrenewalnextid) {
        this.certrenewalnextid = certrenewalnextid;
    }

    public void setCertrenewalprevid(int certrenewalprevid) {
        this.certrenewalprevid = certrenewalprevid;
    }

    public void setCertrenewemaildeliver(String certrenewemaildeliver) {
        this.certrenewemaildeliver = certrenewemaildeliver;
    }

    public void setCertreqbuf(String certreqbuf) {
        this.certreqbuf = certreqbuf;
    }

    public void setCertreqbuftypekmc(String certreqbuftypekmc) {
        this.certreqbuftypekmc = certreqbuftypekmc;
    }

    public void setCertreqchallenge(String certreqchallenge) {
        this.certreqchallenge = certreqchallenge;
    }

    public void setCertreqoverridevalidity(int certreqoverridevalidity) {
        this.certreqoverridevalidity = certreqoverridevalidity;
    }

    public void setCertreqpublickey(String certreqpublickey) {
        this.certreqpublickey = certreqpublickey;
    }

    public void setCertreqpublickeyhashmd5(String certreqpublickeyhashmd5) {
        this.certreqpublickeyhashmd5 = certreqpublickeyhashmd5;
    }

    public void setCertserialnumber(String certserialnumber) {
        this.certserialnumber = certserialnumber;
    }

    public void setCertsignbuf(String certsignbuf) {
        this.certsignbuf = certsignbuf;
    }

    public void setCertsignbufp7(String certsignbufp7) {
        this.certsignbufp7 = certsignbufp7;
    }

    public void setCertstatus(String certstatus) {
        this.certstatus = certstatus;
    }

    public void setCertsubjecthashmd5(String certsubjecthashmd5) {
        this.certsubjecthashmd5 = certsubjecthashmd5;
    }

    public void setCerttype(String certtype) {
        this.certtype = certtype;
    }

    public void setId(int id) {
        this.id = id;
    }
}
