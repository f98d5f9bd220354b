/*
 * Holds one work-result draft as a Room row: acptNo is the key, ten nullable byte arrays hold
 * photos, and the remaining fields are free-text columns. getFiles and setFiles move photos
 * between the ten fixed slots and a list, packing them to the front. The other accessors only read
 * and write their own field. Room names each column after its public field, so renaming a field
 * changes the stored schema.
 */
package malaysia.skn.sk.sknproject.lib.DataBase;

import androidx.room.Entity;
import androidx.annotation.NonNull;
import androidx.room.PrimaryKey;

import java.util.ArrayList;

/**
 * Room entity stored in TB_WORK_RESULT: a work-result draft kept on the device under its acceptance number,
 * with up to ten photos (file1..file10).
 */
@Entity(tableName = "TB_WORK_RESULT")
public class WorkResult {

    /**
     * Room needs a non-null String key, so acptNo must be set before the row is stored; there is
     * one row per number.
     */
    @PrimaryKey
    @NonNull
    public String acptNo;
    /**
     * Room stores byte[] fields as BLOB columns; a slot with no photo is null.
     */
    public byte[] file1;
    public byte[] file2;
    public byte[] file3;
    public byte[] file4;
    public byte[] file5;
    public byte[] file6;
    public byte[] file7;
    public byte[] file8;
    public byte[] file9;
    public byte[] file10;
    /**
     * Text fields are stored exactly as set; no code here parses or checks them.
     */
    public String partclrMatter;
    public String rmEngr;
    /**
     * Each Cd field and the Nm field after it are separate columns. Nothing here keeps a pair in
     * step, so setting one leaves the other unchanged.
     */
    public String defectTyCd;
    public String defectTyCdNm;
    public String defectCd;
    public String defectCdNm;
    public String defectCdDtl;
    public String defectCdDtlNm;
    public String defectPartCd;
    public String defectPartCdNm;
    public String defectPartCdDtl;
    public String defectPartCdDtlNm;
    public String procTyCd;
    public String procTyCdNm;
    public String istPlace;
    public String sirimNo;
    public String waterPress;
    /**
     * ph, voltage, waterPress and the ppm readings are Strings, so no number format or range is
     * enforced.
     */
    public String ph;
    public String voltage;
    public String refrigerant;
    public String refrigerantCd;
    public String copperNm;
    public String copperUnit;
    public String copperUnitCd;
    public String wireNm;
    public String wireUnit;
    /**
     * The column name follows the field name as spelled, so code and queries must use wifeUnitCd.
     */
    public String wifeUnitCd;
    public String wiringCircuitSts;
    public String wiringCircuitStsCd;
    public String waterSourceTy;
    public String waterSourceCd;
    public String preFilterTy;
    public String preFilterCd;
    public String ppmReading;
    /**
     * The Rs and As fields are columns of their own beside the plain water source, ppm and
     * pre-filter fields; no code here copies values between them.
     */
    public String waterSourceTyRs;
    public String waterSourceCdRs;
    public String ppmReadingRs;
    public String waterSourceTyAs;
    public String waterSourceCdAs;
    public String ppmReadingAs;
    public String preFilterTyAs;
    public String preFilterCdAs;
    public String pipeNm;
    public String pipeUnit;
    public String pipeUnitCd;
    public String copperCaseNm;
    public String copperCaseUnit;
    public String copperCaseUnitCd;
    /**
     * dismantleYn and gasYn hold any string; no check restricts them to particular values.
     */
    public String dismantleYn;
    public String gasYn;
    public String reasonDelivery;

    /**
     * acptNo has a setter but no getter; it is read through the public field.
     */
    public void setAcptNo(@NonNull String acptNo) {
        this.acptNo = acptNo;
    }

    /**
     * Returns a new list on each call, holding the non-null slots in slot order. The arrays inside
     * are the same objects as the fields, so editing one edits the stored photo. Example: photos
     * in file1 and file3 only give a list of 2, and passing that list to setFiles moves the file3
     * photo into file2. With no photos the list is empty.
     */
    public ArrayList<byte[]> getFiles() {
        ArrayList<byte[]> files = new ArrayList<>();
        for (byte[] file : new byte[][]{file1, file2, file3, file4, file5, file6, file7, file8, file9, file10}) {
            if (file != null) files.add(file);
        }
        return files;
    }

    /** Keeps the first ten photos in file1..file10; the rest of the slots are cleared. */
    public void setFiles(ArrayList<byte[]> files) {
        // All ten slots start null, so slots beyond the list's size are cleared. Three photos
        // leave file4 to file10 null, and 12 photos drop the last two. An empty list clears all
        // slots, and a null list throws NullPointerException at files.size().
        byte[][] f = new byte[10][];
        for (int i = 0; i < f.length && i < files.size(); i++) f[i] = files.get(i);
        file1 = f[0]; file2 = f[1]; file3 = f[2]; file4 = f[3]; file5 = f[4];
        file6 = f[5]; file7 = f[6]; file8 = f[7]; file9 = f[8]; file10 = f[9];
    }

    /**
     * Accessors from here down read or write one field as is, with no trimming, defaulting or null
     * check.
     */
    public String getPartclrMatter() {
        return partclrMatter;
    }

    public void setPartclrMatter(String partclrMatter) {
        this.partclrMatter = partclrMatter;
    }

    public String getRmEngr() {
        return rmEngr;
    }

    public void setRmEngr(String rmEngr) {
        this.rmEngr = rmEngr;
    }

    public String getDefectTyCd() {
        return defectTyCd;
    }

    public void setDefectTyCd(String defectTyCd) {
        this.defectTyCd = defectTyCd;
    }

    public String getDefectTyCdNm() {
        return defectTyCdNm;
    }

    public void setDefectTyCdNm(String defectTyCdNm) {
        this.defectTyCdNm = defectTyCdNm;
    }

    public String getDefectCd() {
        return defectCd;
    }

    public void setDefectCd(String defectCd) {
        this.defectCd = defectCd;
    }

    public String getDefectCdNm() {
        return defectCdNm;
    }

    public void setDefectCdNm(String defectCdNm) {
        this.defectCdNm = defectCdNm;
    }

    public String getDefectCdDtl() {
        return defectCdDtl;
    }

    public void setDefectCdDtl(String defectCdDtl) {
        this.defectCdDtl = defectCdDtl;
    }

    public String getDefectCdDtlNm() {
        return defectCdDtlNm;
    }

    public void setDefectCdDtlNm(String defectCdDtlNm) {
        this.defectCdDtlNm = defectCdDtlNm;
    }

    public String getDefectPartCd() {
        return defectPartCd;
    }

    public void setDefectPartCd(String defectPartCd) {
        this.defectPartCd = defectPartCd;
    }

    public String getDefectPartCdNm() {
        return defectPartCdNm;
    }

    public void setDefectPartCdNm(String defectPartCdNm) {
        this.defectPartCdNm = defectPartCdNm;
    }

    public String getDefectPartCdDtl() {
        return defectPartCdDtl;
    }

    public void setDefectPartCdDtl(String defectPartCdDtl) {
        this.defectPartCdDtl = defectPartCdDtl;
    }

    public String getDefectPartCdDtlNm() {
        return defectPartCdDtlNm;
    }

    public void setDefectPartCdDtlNm(String defectPartCdDtlNm) {
        this.defectPartCdDtlNm = defectPartCdDtlNm;
    }

    public String getProcTyCd() {
        return procTyCd;
    }

    public void setProcTyCd(String procTyCd) {
        this.procTyCd = procTyCd;
    }

    public String getProcTyCdNm() {
        return procTyCdNm;
    }

    public void setProcTyCdNm(String procTyCdNm) {
        this.procTyCdNm = procTyCdNm;
    }

    public String getIstPlace() {
        return istPlace;
    }

    public void setIstPlace(String istPlace) {
        this.istPlace = istPlace;
    }

    public String getSirimNo() {
        return sirimNo;
    }

    /**
     * Kept as text, so leading zeros survive; no format check applies.
     */
    public void setSirimNo(String sirimNo) {
        this.sirimNo = sirimNo;
    }

    public String getWaterPress() {
        return waterPress;
    }

    public void setWaterPress(String waterPress) {
        this.waterPress = waterPress;
    }

    /**
     * The value is kept as text, so "7.0" and "7" are stored as two different values.
     */
    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getRefrigerant() {
        return refrigerant;
    }

    public void setRefrigerant(String refrigerant) {
        this.refrigerant = refrigerant;
    }

    public String getRefrigerantCd() {
        return refrigerantCd;
    }

    public void setRefrigerantCd(String refrigerantCd) {
        this.refrigerantCd = refrigerantCd;
    }

    public String getCopperNm() {
        return copperNm;
    }

    public void setCopperNm(String copperNm) {
        this.copperNm = copperNm;
    }

    public String getCopperUnit() {
        return copperUnit;
    }

    public void setCopperUnit(String copperUnit) {
        this.copperUnit = copperUnit;
    }

    public String getCopperUnitCd() {
        return copperUnitCd;
    }

    public void setCopperUnitCd(String copperUnitCd) {
        this.copperUnitCd = copperUnitCd;
    }

    public String getWireNm() {
        return wireNm;
    }

    public void setWireNm(String wireNm) {
        this.wireNm = wireNm;
    }

    public String getWireUnit() {
        return wireUnit;
    }

    public void setWireUnit(String wireUnit) {
        this.wireUnit = wireUnit;
    }

    /**
     * The accessor names follow the wifeUnitCd spelling of the field they serve.
     */
    public String getWifeUnitCd() {
        return wifeUnitCd;
    }

    public void setWifeUnitCd(String wifeUnitCd) {
        this.wifeUnitCd = wifeUnitCd;
    }

    public String getWiringCircuitSts() {
        return wiringCircuitSts;
    }

    public void setWiringCircuitSts(String wiringCircuitSts) {
        this.wiringCircuitSts = wiringCircuitSts;
    }

    public String getWiringCircuitStsCd() {
        return wiringCircuitStsCd;
    }

    public void setWiringCircuitStsCd(String wiringCircuitStsCd) {
        this.wiringCircuitStsCd = wiringCircuitStsCd;
    }

    public String getWaterSourceTy() {
        return waterSourceTy;
    }

    public void setWaterSourceTy(String waterSourceTy) {
        this.waterSourceTy = waterSourceTy;
    }

    public String getWaterSourceCd() {
        return waterSourceCd;
    }

    public void setWaterSourceCd(String waterSourceCd) {
        this.waterSourceCd = waterSourceCd;
    }

    public String getPreFilterTy() {
        return preFilterTy;
    }

    public void setPreFilterTy(String preFilterTy) {
        this.preFilterTy = preFilterTy;
    }

    public String getPreFilterCd() {
        return preFilterCd;
    }

    public void setPreFilterCd(String preFilterCd) {
        this.preFilterCd = preFilterCd;
    }

    /**
     * Returns the text exactly as stored, so "120" stays a String; any conversion to a number
     * happens outside this class.
     */
    public String getPpmReading() {
        return ppmReading;
    }

    public void setPpmReading(String ppmReading) {
        this.ppmReading = ppmReading;
    }

    public String getWaterSourceTyRs() {
        return waterSourceTyRs;
    }

    public void setWaterSourceTyRs(String waterSourceTyRs) {
        this.waterSourceTyRs = waterSourceTyRs;
    }

    public String getWaterSourceCdRs() {
        return waterSourceCdRs;
    }

    public void setWaterSourceCdRs(String waterSourceCdRs) {
        this.waterSourceCdRs = waterSourceCdRs;
    }

    public String getPpmReadingRs() {
        return ppmReadingRs;
    }

    public void setPpmReadingRs(String ppmReadingRs) {
        this.ppmReadingRs = ppmReadingRs;
    }

    public String getWaterSourceTyAs() {
        return waterSourceTyAs;
    }

    public void setWaterSourceTyAs(String waterSourceTyAs) {
        this.waterSourceTyAs = waterSourceTyAs;
    }

    /**
     * The As accessors work on their own column, so setting this leaves getWaterSourceCd
     * unchanged.
     */
    public String getWaterSourceCdAs() {
        return waterSourceCdAs;
    }

    public void setWaterSourceCdAs(String waterSourceCdAs) {
        this.waterSourceCdAs = waterSourceCdAs;
    }

    public String getPpmReadingAs() {
        return ppmReadingAs;
    }

    public void setPpmReadingAs(String ppmReadingAs) {
        this.ppmReadingAs = ppmReadingAs;
    }

    public String getPreFilterTyAs() {
        return preFilterTyAs;
    }

    public void setPreFilterTyAs(String preFilterTyAs) {
        this.preFilterTyAs = preFilterTyAs;
    }

    public String getPreFilterCdAs() {
        return preFilterCdAs;
    }

    public void setPreFilterCdAs(String preFilterCdAs) {
        this.preFilterCdAs = preFilterCdAs;
    }

    public String getPipeNm() {
        return pipeNm;
    }

    /**
     * pipeNm and the pipe unit fields hold free text, with no link to a unit list in this class.
     */
    public void setPipeNm(String pipeNm) {
        this.pipeNm = pipeNm;
    }

    public String getPipeUnit() {
        return pipeUnit;
    }

    public void setPipeUnit(String pipeUnit) {
        this.pipeUnit = pipeUnit;
    }

    public String getPipeUnitCd() {
        return pipeUnitCd;
    }

    public void setPipeUnitCd(String pipeUnitCd) {
        this.pipeUnitCd = pipeUnitCd;
    }

    /**
     * copperCaseNm, copperCaseUnit and copperCaseUnitCd are apart from copperNm, copperUnit and
     * copperUnitCd; the two groups share no storage.
     */
    public String getCopperCaseNm() {
        return copperCaseNm;
    }

    public void setCopperCaseNm(String copperCaseNm) {
        this.copperCaseNm = copperCaseNm;
    }

    public String getCopperCaseUnit() {
        return copperCaseUnit;
    }

    public void setCopperCaseUnit(String copperCaseUnit) {
        this.copperCaseUnit = copperCaseUnit;
    }

    public String getCopperCaseUnitCd() {
        return copperCaseUnitCd;
    }

    public void setCopperCaseUnitCd(String copperCaseUnitCd) {
        this.copperCaseUnitCd = copperCaseUnitCd;
    }

    /**
     * Reads back whatever was set, including null for a draft that never set it.
     */
    public String getDismantleYn() {
        return dismantleYn;
    }

    public void setDismantleYn(String dismantleYn) {
        this.dismantleYn = dismantleYn;
    }

    public String getGasYn() {
        return gasYn;
    }

    public void setGasYn(String gasYn) {
        this.gasYn = gasYn;
    }

    public String getReasonDelivery() {
        return reasonDelivery;
    }

    /**
     * Setting null stores a null column value; nothing here substitutes an empty string.
     */
    public void setReasonDelivery(String reasonDelivery) {
        this.reasonDelivery = reasonDelivery;
    }
}
