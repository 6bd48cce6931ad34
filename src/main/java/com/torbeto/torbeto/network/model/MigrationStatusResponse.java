/*
 * Jackson data holder for a migration status reply. Each field is bound to a fixed JSON key, some
 * of which differ from the Java name. Any key without a field is kept in a side map, so it
 * survives a round trip. Null fields are left out when written. As a UniqueModel it reports one
 * constant id for every instance and no session token.
 */
package com.torbeto.torbeto.network.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.torbeto.torbeto.models.UniqueModel;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * NON_NULL drops every null field on serialisation. The listed keys are written first in the given
 * order, and the three image URL keys, which are not listed, follow after them.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "status",
        "migrationPhase",
        "torbetoEmailId",
        "lazadaEmailId",
        "voucherAmount",
        "migrationDate",
        "popupText",
        "forcePopup",
        "lazadaDeeplinkUrl"
})
public class MigrationStatusResponse implements UniqueModel, ApiEndpointResponse {

    // Every instance returns this same id from getId, so any two of these responses share one id.
    private static final long RANDOM_ID = -66666;

    @JsonProperty("beforeImageUrl")
    private String beforeImageUrl;
    @JsonProperty("duringImageUrl")
    private String duringImageUrl;
    @JsonProperty("afterImageUrl")
    private String afterImageUrl;
    @JsonProperty("migrationPhase")
    private String migrationPhase;
    // The JSON key torbetoEmailId maps to the field rmEmailId, and lazadaEmailId maps to
    // lzEmailId, so the Java names and the wire names differ here.
    @JsonProperty("torbetoEmailId")
    private String rmEmailId;
    @JsonProperty("lazadaEmailId")
    private String lzEmailId;
    // Boxed Integer and Boolean let an absent key stay null instead of defaulting to zero or
    // false, and NON_NULL then omits it on output.
    @JsonProperty("voucherAmount")
    private Integer voucherAmount;
    @JsonProperty("migrationDate")
    private String migrationDate;
    // popupText and lazadaDeeplinkUrl likewise bind to fields with other names.
    @JsonProperty("popupText")
    private String migrationPopupText;
    @JsonProperty("lazadaDeeplinkUrl")
    private String deeplinkUrl;
    @JsonProperty("status")
    private String status;
    @JsonProperty("forcePopup")
    private Boolean forcePopup;
    // Holds any JSON key that has no matching field. It is filled by setAdditionalProperty while
    // reading and written back out through getAdditionalProperties. JsonIgnore keeps the map
    // itself from appearing as a key.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("beforeImageUrl")
    public String getBeforeImageUrl() {
        return beforeImageUrl;
    }

    @JsonProperty("beforeImageUrl")
    public void setBeforeImageUrl(String beforeImageUrl) {
        this.beforeImageUrl = beforeImageUrl;
    }

    @JsonProperty("duringImageUrl")
    public String getDuringImageUrl() {
        return duringImageUrl;
    }

    @JsonProperty("duringImageUrl")
    public void setDuringImageUrl(String duringImageUrl) {
        this.duringImageUrl = duringImageUrl;
    }

    @JsonProperty("afterImageUrl")
    public String getAfterImageUrl() {
        return afterImageUrl;
    }

    @JsonProperty("afterImageUrl")
    public void setAfterImageUrl(String afterImageUrl) {
        this.afterImageUrl = afterImageUrl;
    }

    @JsonProperty("lazadaDeeplinkUrl")
    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    @JsonProperty("lazadaDeeplinkUrl")
    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("migrationPhase")
    public String getMigrationPhase() {
        return migrationPhase;
    }

    @JsonProperty("migrationPhase")
    public void setMigrationPhase(String migrationPhase) {
        this.migrationPhase = migrationPhase;
    }

    @JsonProperty("torbetoEmailId")
    public String getRmEmailId() {
        return rmEmailId;
    }

    @JsonProperty("torbetoEmailId")
    public void setRmEmailId(String rmEmailId) {
        this.rmEmailId = rmEmailId;
    }

    @JsonProperty("lazadaEmailId")
    public String getLzEmailId() {
        return lzEmailId;
    }

    @JsonProperty("lazadaEmailId")
    public void setLzEmailId(String lzEmailId) {
        this.lzEmailId = lzEmailId;
    }

    @JsonProperty("voucherAmount")
    public Integer getVoucherAmount() {
        return voucherAmount;
    }

    @JsonProperty("voucherAmount")
    public void setVoucherAmount(Integer voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    @JsonProperty("migrationDate")
    public String getMigrationDate() {
        return migrationDate;
    }

    @JsonProperty("migrationDate")
    public void setMigrationDate(String migrationDate) {
        this.migrationDate = migrationDate;
    }

    @JsonProperty("popupText")
    public String getMigrationPopupText() {
        return migrationPopupText;
    }

    @JsonProperty("popupText")
    public void setMigrationPopupText(String migrationPopupText) {
        this.migrationPopupText = migrationPopupText;
    }

    @JsonProperty("forcePopup")
    public Boolean getForcePopup() {
        return forcePopup;
    }

    @JsonProperty("forcePopup")
    public void setForcePopup(Boolean forcePopup) {
        this.forcePopup = forcePopup;
    }

    // The live map is returned, so changes a caller makes are seen by later serialisation.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    // A repeated unknown key replaces the earlier value, since HashMap.put overwrites it.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    @Override
    public long getId() {
        return RANDOM_ID;
    }

    // Always null here, as this model carries no session token.
    @Nullable
    @Override
    public String getSessionToken() {
        return null;
    }


}
