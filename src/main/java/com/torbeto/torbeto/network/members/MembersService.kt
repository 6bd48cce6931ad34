/*
 * Exposes the member account endpoints: reading the current member, login, signup, verification,
 * profile and OTP updates, and the list, add, edit and delete calls for saved addresses. Each
 * method returns a Single that emits one parsed response or an error.
 */
package com.torbeto.torbeto.network.members

import com.torbeto.torbeto.network.model.AddAddressPayload
import com.torbeto.torbeto.network.model.GetMemberAddressesResponse
import com.torbeto.torbeto.network.model.GetMemberResponse
import com.torbeto.torbeto.network.model.LoginPayload
import com.torbeto.torbeto.network.model.SignupMemberPayload
import com.torbeto.torbeto.network.model.SingleMemberAddressResponse
import com.torbeto.torbeto.network.model.UpdateMemberOtpPayload
import com.torbeto.torbeto.network.model.UpdateMemberPayload
import com.torbeto.torbeto.network.model.VerifyMemberPayload

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface MembersService {

    @GET("members")
    fun getMember(): Single<GetMemberResponse>

    /**
     * Login, signup, verify and both update calls return the same GetMemberResponse type as
     * getMember.
     */
    @POST("members/login")
    fun login(@Body loginPayload: LoginPayload): Single<GetMemberResponse>

    @POST("members/signup")
    fun signupMember(@Body signupMemberPayload: SignupMemberPayload): Single<GetMemberResponse>

    @PUT("members/{memberId}")
    fun updateMember(
        @Path("memberId") memberId: Long,
        @Body payload: UpdateMemberPayload
    ): Single<GetMemberResponse>

    @POST("members/verify")
    fun verifyMember(@Body verifyMemberPayload: VerifyMemberPayload): Single<GetMemberResponse>

    @GET("members/address")
    fun getMemberAddresses(): Single<GetMemberAddressesResponse>

    @POST("members/address")
    fun addNewAddress(@Body payload: AddAddressPayload): Single<SingleMemberAddressResponse>

    /**
     * Editing sends the same AddAddressPayload as adding, and the addressId path segment picks
     * which address is changed.
     */
    @PUT("members/address/{addressId}")
    fun editAddress(
        @Path("addressId") addressId: Long,
        @Body payload: AddAddressPayload
    ): Single<SingleMemberAddressResponse>

    @DELETE("members/address/{addressId}")
    fun deleteAddress(
        @Path("addressId") addressId: Long
    ): Single<SingleMemberAddressResponse>

    /**
     * This uses the same PUT members/{memberId} path as updateMember, and only the body type,
     * UpdateMemberOtpPayload, tells the two requests apart.
     */
    @PUT("members/{memberId}")
    fun updateOtp(
        @Path("memberId") memberId: Long,
        @Body payload: UpdateMemberOtpPayload
    ): Single<GetMemberResponse>
}
