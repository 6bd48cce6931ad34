package com.torbeto.torbeto.usecases.checkout.payment.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.torbeto.torbeto.usecases.checkout.payment.card_encryption.Card;
import com.torbeto.torbeto.usecases.checkout.payment.card_encryption.Encrypter;
import com.torbeto.torbeto.usecases.checkout.payment.card_encryption.EncrypterException;

import java.util.ArrayList;
import java.util.List;

/**
 * A step of a payment workflow, holding the information needed to anonymize
 * credit card details and the fields the step requires
 */
public final class Step {

  /**
   * The kinds of steps a workflow can contain.
   */
  public enum StepType {
    ANONYMIZE_CREDIT_CARD, PLACE_ORDER
  }

  /**
   * Returns null when there is no public key or encryption fails, so callers must check for null.
   */
  @Nullable
  String anonymize(Card card) {
    if (TextUtils.isEmpty(mPublicKey)) {
      return null;
    }
    try {
      // Encrypts the card's toString() with this step's public key; the result depends on the
      // format of Card.toString().
      return new Encrypter(mPublicKey).encrypt(card.toString());
    } catch (EncrypterException e) {
      return null;
    }
  }

  public List<String> getRequiredFields() {
    return mRequiredFields;
  }

  public StepType getStepType() {
    return mStepType;
  }

  @JsonProperty("step")
  private StepType mStepType;

  // Public key used to encrypt card details; no anonymizing without it
  @JsonProperty("publicKey")
  private String mPublicKey;
  @JsonProperty("requiredFields")
  private final List<String> mRequiredFields = new ArrayList<>();
}
