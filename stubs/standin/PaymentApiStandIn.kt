// STAND-IN, not the real service: a plain in-process replacement for the payment provider's payment
// API and vault, which can't be had here. It serves the paths the SDK's services call, from state
// kept in memory and seeded from seed.json beside this file, for the example and the tests.
package standin

import com.peldalio.shared.datasource.network.model.Redirect
import com.peldalio.shared.datasource.network.model.StatusResponse
import com.peldalio.shared.datasource.network.model.auth.AuthData
import com.peldalio.shared.datasource.network.model.auth.AuthResponse
import com.peldalio.shared.datasource.network.model.auth.AuthToken
import com.peldalio.shared.datasource.network.model.auth.User
import com.peldalio.shared.datasource.network.model.card.CardActionData
import com.peldalio.shared.datasource.network.model.card.CardData
import com.peldalio.shared.datasource.network.model.card.CardDetails
import com.peldalio.shared.datasource.network.model.common.IntentState
import com.peldalio.shared.datasource.network.model.common.IntentStatus
import com.peldalio.shared.datasource.network.model.discount.DiscountData
import com.peldalio.shared.datasource.network.model.discount.DiscountItem
import com.peldalio.shared.datasource.network.model.discount.DiscountResponse
import com.peldalio.shared.datasource.network.model.discount.DiscountType
import com.peldalio.shared.datasource.network.model.fees.FeeItem
import com.peldalio.shared.datasource.network.model.fees.FeesData
import com.peldalio.shared.datasource.network.model.fees.FeesResponse
import com.peldalio.shared.datasource.network.model.payment.CardTokenData
import com.peldalio.shared.datasource.network.model.payment.FormFields
import com.peldalio.shared.datasource.network.model.payment.IntentActionData
import com.peldalio.shared.datasource.network.model.payment.IntentMethodItem
import com.peldalio.shared.datasource.network.model.payment.LookupData
import com.peldalio.shared.datasource.network.model.payment.LookupResponse
import com.peldalio.shared.datasource.network.model.payment.PaymentInformation
import com.peldalio.shared.datasource.network.model.payment.PaymentIntent
import com.peldalio.shared.datasource.network.model.payment.PaymentIntentData
import com.peldalio.shared.datasource.network.model.payment.PaymentStatus
import com.peldalio.shared.datasource.network.model.payment.Status
import com.peldalio.shared.datasource.network.model.payment.SubmitCardCVV
import com.peldalio.shared.datasource.network.model.payment.SubmitFormRequest
import com.peldalio.shared.datasource.network.model.payment.TokenizeCardInfo
import com.peldalio.shared.datasource.network.model.payment.TokenizeReceiptData
import com.peldalio.shared.datasource.network.model.payment.TokenizeReceiptResponse
import com.peldalio.shared.datasource.network.model.payment.Transaction
import com.peldalio.shared.datasource.network.model.payment.UpdateMethodRequest
import com.peldalio.shared.datasource.network.model.payment.UseCardTokenRequest
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlansResponse
import com.peldalio.shared.datasource.network.model.payment.installment.InstallmentPlansResponseData
import com.peldalio.shared.datasource.network.model.payment.methods.BankAccountStatus
import com.peldalio.shared.datasource.network.model.payment.methods.PaymentMethodResponse
import com.peldalio.shared.datasource.network.model.payment.methods.PaymentMethodsData
import com.peldalio.shared.datasource.network.model.payment.methods.SavedCard
import com.peldalio.shared.datasource.network.model.payout.PayoutActionData
import com.peldalio.shared.datasource.network.model.payout.PayoutData
import com.peldalio.shared.datasource.network.model.payout.PayoutDetails
import com.peldalio.shared.datasource.network.model.sandbox.DemoIntentData
import com.peldalio.shared.datasource.network.model.sandbox.DemoIntentItem
import com.peldalio.shared.datasource.network.model.sandbox.DemoIntentResponse
import com.peldalio.shared.datasource.network.model.subscription.Subscription
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionActionData
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionEmbedDetails
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlanGroup
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlanGroupsServerResponse
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlansData
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionPlansRoot
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionStatus
import com.peldalio.shared.datasource.network.model.subscription.SubscriptionStatusData
import com.peldalio.shared.datasource.network.model.vault.AccessTokenData
import com.peldalio.shared.datasource.network.model.vault.AccessTokenResponse
import com.peldalio.shared.datasource.network.model.vault.VaultData
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import kotlinx.serialization.serializer
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/** One request as the stand-in received it; header names are lower case. */
class RecordedRequest(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>)

/**
 * The stand-in server. start() runs it once on 127.0.0.1 on a free port and gives its address,
 * reset() brings back the seeded state, requests lists what arrived since then.
 */
object PaymentApiStandIn {
    private val json = Json { ignoreUnknownKeys = true }
    private var server: HttpServer? = null
    private lateinit var host: String
    private lateinit var state: State
    val requests: MutableList<RecordedRequest> = CopyOnWriteArrayList()

    @Synchronized
    fun start(): String {
        if (server == null) {
            reset()
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { handle(it) }
                start()
            }
            host = "http://127.0.0.1:${server!!.address.port}"
        }
        return host
    }

    @Synchronized
    fun reset() {
        val text = javaClass.getResource("/standin/seed.json")!!.readText()
        state = State(json.decodeFromString(Seed.serializer(), text))
        requests.clear()
    }

    private fun handle(exchange: HttpExchange) {
        val call = Call(exchange)
        requests.add(RecordedRequest(call.method, call.path, call.query, call.headers))
        val (code, body) = try {
            synchronized(this) { 200 to call.route() }
        } catch (error: HttpError) {
            error.code to error.body
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** An HTTP failure and its body: nested {"status": {...}} or flat {"field": ["message"]}. */
    private class HttpError(val code: Int, val body: JsonObject) : Exception()

    private fun fail(code: Int, message: String, field: String? = null): Nothing = throw HttpError(code, buildJsonObject {
        putJsonObject("status") {
            put("code", code)
            put("message", message)
            putJsonArray("errors") { if (field != null) add(buildJsonObject { put(field, message) }) }
        }
    })

    private fun invalid(field: String, message: String): Nothing =
        throw HttpError(400, buildJsonObject { put(field, buildJsonArray { add(JsonPrimitive(message)) }) })

    private val ok = Status(code = 200, message = "OK")

    private inline fun <reified T> encode(value: T): JsonElement = json.encodeToJsonElement(serializer<T>(), value)

    private class Call(exchange: HttpExchange) {
        val method: String = exchange.requestMethod
        private val fullPath: String = exchange.requestURI.path
        val vault = fullPath.startsWith("/api/v1/")
        val path: String = fullPath.removePrefix("/api/v1.4/").removePrefix("/api/v1/")
        val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
        val headers: Map<String, String> = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val text: String = exchange.requestBody.readBytes().decodeToString()

        fun <T> body(serializer: KSerializer<T>): T = json.decodeFromString(serializer, text)
        fun field(name: String): String? = (body(JsonObject.serializer())[name] as? JsonPrimitive)?.contentOrNull
        fun match(verb: String, pattern: String): List<String>? =
            if (verb == method) Regex(pattern).matchEntire(path)?.groupValues else null
    }

    private fun Call.route(): JsonElement {
        if (vault) {
            match("POST", "tokens/")?.let { return tokenize() }
            fail(404, "No vault route for $method $path")
        }
        match("POST", "users/login")?.let { return login() }
        match("GET", "d/sandbox/demo-intents/")?.let { return demoIntents() }
        match("POST", "client/vault/generate-access-key/")?.let {
            requireKey()
            return encode(AccessTokenResponse(AccessTokenData(state.issueAccess())))
        }
        match("POST", "accounts/payment_methods/")?.let { return accountMethods() }
        match("GET", "client/payments/intents/([^/]+)/")?.let { return encode(PaymentIntentData(payment(it[1]), ok)) }
        match("POST", "client/payments/intents/([^/]+)/update-method/")?.let { return updatePaymentMethod(it[1]) }
        match("POST", "client/payments/intents/([^/]+)/SELFSERVE_WALLET/")?.let { return useWallet(it[1]) }
        match("POST", "client/payments/intents/([^/]+)/card_token/")?.let { return useSavedCard(it[1]) }
        match("POST", "client/payments/intents/([^/]+)/bankaccount_token/")?.let { return useBankAccount(it[1]) }
        match("POST", "client/payments/intents/([^/]+)/cvv/")?.let { return submitCvv(it[1]) }
        match("POST", "client/payments/intents/([^/]+)/receipt/")?.let { return submitReceipt(it[1]) }
        match("POST", "client/payments/intents/([^/]+)/installment_plans/")?.let {
            val info = payment(it[1])
            return encode(PaymentIntentData(save(info.withPlan(field("installment_id"))), ok))
        }
        match("POST", "client/payments/intents/([^/]+)/fees/update/")?.let { return updateFees(it[1]) }
        match("POST", "client/payments/intents/([^/]+)/discount/update/")?.let { return updateDiscount(it[1]) }
        match("POST", "client/payments/intents/([^/]+)/([A-Z_]+)/")?.let { return submitForm(it[1], it[2]) }
        match("DELETE", "client/card_tokens/([^/]+)/")?.let { return deleteSavedCard(it[1]) }
        match("GET", "payments/installment_plans/")?.let { return installmentPlans() }
        match("POST", "client/applepay_bin_lookup/")?.let {
            requireKey()
            return lookup(field("receipt").orEmpty().filter { c -> c.isDigit() }.take(6))
        }
        match("POST", "client/bin_lookup/")?.let {
            requireKey()
            return lookup(body(VaultData.serializer()).firstSixDigits.orEmpty())
        }
        match("POST", "client/tokens/receipt/")?.let { return tokenizeReceipt() }
        match("GET", "client/payout/intents/([^/]+)/")?.let { return encode(PayoutDetails(payout(it[1]), ok)) }
        match("POST", "client/payout/intents/([^/]+)/update-method/")?.let { return updatePayoutMethod(it[1]) }
        match("GET", "client/tokens/intents/([^/]+)/")?.let { return encode(CardDetails(card(it[1]), ok)) }
        match("POST", "client/tokens/intents/([^/]+)/")?.let { return createCardToken(it[1]) }
        match("GET", "subscriptions/plan-groups/")?.let { return planGroups() }
        match("GET", "client/subscriptions/embeds/([^/]+)/")?.let { return subscriptionPlans(it[1]) }
        match("POST", "client/subscriptions/embeds/([^/]+)/")?.let { return selectSubscriptionPlan(it[1]) }
        fail(404, "No route for $method $path")
    }

    // Login and sandbox

    private fun Call.login(): JsonElement {
        val email = field("email")
        val password = field("password")
        if (email.isNullOrBlank()) invalid("email", "This field may not be blank.")
        if (password.isNullOrBlank()) invalid("password", "This field may not be blank.")
        val user = state.seed.users.firstOrNull { it.email == email && it.password == password }
            ?: fail(400, "Invalid email or password.", "password")
        val session = state.id("sess")
        state.sessions += session
        return encode(AuthResponse(AuthData(User(user.id, user.email), AuthToken(session)), ok))
    }

    private fun Call.demoIntents(): JsonElement {
        if (headers["authorization"]?.removePrefix("Bearer ") !in state.sessions) fail(403, "Invalid or expired access token.")
        return encode(DemoIntentResponse(DemoIntentData(
            payment = state.payments.values.map { DemoIntentItem(it.intent?.id, "${it.intent?.amountCurrency} ${it.intent?.amount}") },
            payout = state.payouts.values.map { DemoIntentItem(it.intent?.id, "${it.intent?.amountCurrency} ${it.intent?.amount}") },
            card = state.cards.map { (id, card) -> DemoIntentItem(id, "Card ${card.actionData?.status ?: "NEW"}") },
        ), ok))
    }

    private fun Call.requireKey() {
        if (headers["x-public-key"] !in state.seed.publicKeys) fail(403, "Invalid public key.")
    }

    // Payment intents

    private fun payment(id: String) = state.payments[id] ?: fail(404, "Payment intent $id not found.")

    private fun save(info: PaymentInformation): PaymentInformation = info.also { state.payments[info.intent!!.id!!] = it }

    private fun PaymentInformation.openItem(method: String): IntentMethodItem {
        if (intent?.status == IntentStatus.PROCESSED) fail(400, "Payment intent ${intent.id} is already processed.")
        return intent?.paymentMethods?.firstOrNull { it.method == method }
            ?: fail(400, "Method $method is not available for this intent.", "payment_method")
    }

    private fun PaymentInformation.processed(method: String, billing: Map<String, String>? = null): PaymentInformation {
        if (intent?.status == IntentStatus.PROCESSED) fail(400, "Payment intent ${intent.id} is already processed.")
        return copy(
            intentSdkState = IntentState.INTENT_PROCESSED,
            selectedMethod = method,
            nextAction = "SUCCESSFUL",
            intent = intent?.copy(status = IntentStatus.PROCESSED, paymentStatus = PaymentStatus(status = "SUCCESSFUL")),
            actionData = (actionData ?: IntentActionData()).copy(
                transaction = Transaction(
                    id = state.id("trx"),
                    status = "SUCCESSFUL",
                    paymentMethod = method,
                    amount = JsonPrimitive(intent?.amount?.toBigDecimal()),
                    amountCurrency = intent?.amountCurrency,
                    billingData = billing?.let { data -> JsonObject(data.mapValues { JsonPrimitive(it.value) }) },
                ),
            ),
        )
    }

    /** Takes as much of the wallet as the amount needs. */
    private fun PaymentInformation.withWallet(use: Boolean?): PaymentInformation {
        if (use != true) return this
        val amount = intent?.amount.orEmpty().toBigDecimal()
        val used = (wallet ?: 0.0).toBigDecimal().min(amount)
        return copy(wallet = (wallet ?: 0.0) - used.toDouble(), intent = intent?.copy(amount = money(amount - used)))
    }

    /** Keeps the chosen installment plan of the intent's currency in its action data. */
    private fun PaymentInformation.withPlan(installmentId: String?): PaymentInformation {
        if (installmentId == null) return this
        val plans = state.seed.installmentPlans[intent?.amountCurrency.orEmpty()]
        val plan = plans?.plans?.firstOrNull { it.id == installmentId }
            ?: fail(400, "Installment plan $installmentId is not available.", "installment_id")
        return copy(actionData = (actionData ?: IntentActionData()).copy(
            plans = listOf(plan), providerRelatedFields = plans.providerRelatedFields, planMetadata = plans.planMetadata,
        ))
    }

    private fun Call.updatePaymentMethod(id: String): JsonElement {
        val info = payment(id)
        val request = body(UpdateMethodRequest.serializer())
        if (request.resetIntent == true) {
            return encode(PaymentIntentData(save(info.copy(
                selectedMethod = null, intentSdkState = IntentState.METHOD_SELECTION, nextAction = null, actionData = null,
            )), ok))
        }
        val method = request.paymentMethod ?: invalid("payment_method", "This field is required.")
        val item = info.openItem(method)
        val chosen = info.copy(selectedMethod = method, actionData = null).withWallet(request.useWalletBalance).withPlan(request.installmentId)
        val next = when {
            item.nativePaymentData != null -> chosen.copy(
                intentSdkState = IntentState.NATIVE_PAY,
                actionData = (chosen.actionData ?: IntentActionData()).copy(nativePaymentData = item.nativePaymentData),
            )
            method == "CARD" -> chosen.copy(
                intentSdkState = IntentState.FORM_FIELDS,
                actionData = (chosen.actionData ?: IntentActionData()).copy(formFields = FormFields(
                    billingFields = item.requiredBillingFields,
                    shippingFields = item.requiredShippingFields,
                    tokenizeCardInfo = TokenizeCardInfo(accessToken = state.issueAccess(), isLive = false, saveCard = false),
                )),
            )
            else -> chosen.copy(
                intentSdkState = IntentState.URL_TO_RENDER,
                nextAction = "REDIRECT",
                actionData = (chosen.actionData ?: IntentActionData()).copy(redirect = Redirect("$host/checkout/$id/$method", "redirect")),
            )
        }
        return encode(PaymentIntentData(save(next), ok))
    }

    private fun Call.useWallet(id: String): JsonElement {
        val info = payment(id)
        if (field("use_wallet") != "true") invalid("use_wallet", "Must be true.")
        val wallet = info.wallet ?: 0.0
        if (wallet <= 0.0) fail(400, "There is no balance to use.")
        val amount = info.intent?.amount.orEmpty().toBigDecimal()
        val next = if (wallet.toBigDecimal() >= amount) {
            info.processed("SELFSERVE_WALLET").copy(wallet = wallet - amount.toDouble())
        } else {
            info.withWallet(true)
        }
        return encode(PaymentIntentData(save(next), ok))
    }

    private fun Call.useSavedCard(id: String): JsonElement {
        val info = payment(id)
        val request = body(UseCardTokenRequest.serializer())
        val card = info.savedCards?.firstOrNull { it.id == request.cardTokenId }
            ?: fail(404, "Saved card ${request.cardTokenId} not found.", "card_token_id")
        val chosen = info.copy(selectedMethod = "CARD").withWallet(request.useWalletBalance).withPlan(request.installmentPlanID)
        val next = when {
            request.cvv != null -> {
                checkCvv(request.cvv)
                chosen.processed("CARD")
            }
            card.requireCvv == true -> chosen.copy(
                intentSdkState = IntentState.SAVED_CARD_CVV,
                actionData = (chosen.actionData ?: IntentActionData()).copy(cardTokenData = CardTokenData(
                    brand = card.brand, last4 = card.last4, expiryMonth = card.expiryMonth, expiryYear = card.expiryYear, requiresCvv = true,
                )),
            )
            else -> chosen.processed("CARD")
        }
        return encode(PaymentIntentData(save(next), ok))
    }

    private fun checkCvv(cvv: String?) {
        if (cvv == null || !Regex("\\d{3,4}").matches(cvv)) invalid("cvv", "Enter a valid CVV.")
    }

    private fun Call.useBankAccount(id: String): JsonElement {
        val info = payment(id)
        val accountId = field("bankaccount_token_id")
        val account = info.savedBankAccounts?.firstOrNull { it.id == accountId }
            ?: fail(404, "Bank account $accountId not found.", "bankaccount_token_id")
        if (account.status != BankAccountStatus.ACTIVE) fail(400, "Bank account $accountId is not active.", "bankaccount_token_id")
        return encode(PaymentIntentData(save(info.processed("BANK_ACCOUNT")), ok))
    }

    private fun Call.submitCvv(id: String): JsonElement {
        val info = payment(id)
        val request = body(SubmitCardCVV.serializer())
        if (info.actionData?.cardTokenData == null) fail(400, "No saved card is waiting for a CVV.")
        checkCvv(request.cvv)
        return encode(PaymentIntentData(save(info.withPlan(request.installmentPlanID).processed("CARD")), ok))
    }

    private fun Call.submitReceipt(id: String): JsonElement {
        val info = payment(id)
        if (field("receipt").isNullOrBlank()) invalid("receipt", "This field may not be blank.")
        val method = info.selectedMethod ?: fail(400, "Select a native pay method first.")
        return encode(save(info.processed(method)))
    }

    private fun Call.submitForm(id: String, method: String): JsonElement {
        val info = payment(id)
        val item = info.openItem(method)
        val form = body(SubmitFormRequest.serializer())
        val billing = form.nativeForm.billingData
        item.requiredBillingFields.orEmpty().filter { it.required == true }.forEach {
            if (billing[it.fieldName.orEmpty()].isNullOrBlank()) invalid(it.fieldName!!, "This field is required.")
        }
        var next = info.withPlan(form.installmentPlanID)
        if (method == "CARD") {
            val token = form.nativeForm.vaultData.cardToken
            val card = state.vault[token] ?: fail(400, "Card token is missing or unknown.", "card_embed")
            if (form.nativeForm.vaultData.saveCard == true) {
                next = next.copy(savedCards = next.savedCards.orEmpty() + SavedCard(
                    id = token, brand = card.cardScheme, last4 = card.lastFourDigits, expiryMonth = card.expiryMonth,
                    expiryYear = card.expiryYear, requireCvv = true, bin = card.firstSixDigits,
                ))
            }
        }
        return encode(PaymentIntentData(save(next.processed(method, billing)), ok))
    }

    /** Subtotal plus fees, less the discount. */
    private fun total(intent: PaymentIntent, fees: List<FeeItem>?, discount: DiscountItem?): Pair<BigDecimal, BigDecimal> {
        val subtotal = (intent.subtotalAmount ?: intent.amount).orEmpty().toBigDecimal()
        val off = when (discount?.type) {
            DiscountType.AMOUNT -> discount?.value.orEmpty().toBigDecimal()
            DiscountType.PERCENTAGE -> subtotal * discount?.value.orEmpty().toBigDecimal() / BigDecimal(100)
            null -> BigDecimal.ZERO
        }
        return subtotal + fees.orEmpty().sumOf { it.value.orEmpty().toBigDecimal() } - off to off
    }

    private fun Call.updateFees(id: String): JsonElement {
        val info = payment(id)
        val fees = json.decodeFromJsonElement(ListSerializer(FeeItem.serializer().nullable), body(JsonObject.serializer())["fees"] ?: invalid("fees", "This field is required.")).filterNotNull()
        val (amount, _) = total(info.intent!!, fees, state.discounts[id])
        save(info.copy(intent = info.intent.copy(fees = fees, amount = money(amount))))
        return encode(FeesResponse(FeesData(money(amount), fees)))
    }

    private fun Call.updateDiscount(id: String): JsonElement {
        val info = payment(id)
        val discount = json.decodeFromJsonElement(DiscountItem.serializer(), body(JsonObject.serializer())["discount"] ?: invalid("discount", "This field is required."))
        state.discounts[id] = discount
        val (amount, off) = total(info.intent!!, info.intent.fees, discount)
        save(info.copy(intent = info.intent.copy(amount = money(amount), totalDiscounts = money(off))))
        return encode(DiscountResponse(DiscountData(discount, money(amount))))
    }

    private fun Call.deleteSavedCard(cardId: String): JsonElement {
        val info = state.payments.values.firstOrNull { intent -> intent.savedCards.orEmpty().any { it.id == cardId } }
            ?: fail(404, "Saved card $cardId not found.")
        if (field("secret") != info.intent?.secret) fail(403, "The secret does not match.", "secret")
        save(info.copy(savedCards = info.savedCards!!.filter { it.id != cardId }))
        return encode(StatusResponse(Status(200, "Card $cardId deleted.")))
    }

    private fun Call.accountMethods(): JsonElement {
        requireKey()
        val currency = field("currency")
        val methods = state.seed.accountMethods[currency.orEmpty()] ?: invalid("currency", "Currency $currency is not supported.")
        val customer = field("customer")?.let { state.seed.customers[it] ?: fail(404, "Customer $it not found.", "customer") }
        return encode(PaymentMethodResponse(PaymentMethodsData(
            paymentMethods = methods.filter { it.useForExpressCheckout != true },
            expressMethods = methods.filter { it.useForExpressCheckout == true },
            savedCards = customer?.savedCards,
            customerBalances = customer?.customerBalances,
            savedBankAccounts = customer?.savedBankAccounts,
        )))
    }

    private fun Call.installmentPlans(): JsonElement {
        requireKey()
        val currency = query["currency"] ?: invalid("currency", "This field is required.")
        val data = state.seed.installmentPlans[currency] ?: InstallmentPlansResponseData(plans = emptyList())
        val amount = query["amount"]?.toBigDecimal()
        // With an amount, each month's share is the amount with the plan's rate, spread over its months.
        val plans = data.plans?.map { plan ->
            if (amount == null) plan else plan.copy(amountPerMonth = money(
                amount * (BigDecimal(100) + (plan.interestRate ?: 0.0).toBigDecimal()) / BigDecimal(100) /
                    BigDecimal(plan.installmentPeriod ?: 1),
            ))
        }
        return encode(InstallmentPlansResponse(data.copy(plans = plans), ok))
    }

    private fun lookup(firstSix: String): JsonElement {
        val data = state.seed.bins[firstSix] ?: fail(404, "No card range matches '$firstSix'.", "first_six_digits")
        return encode(LookupResponse(ok, data.copy(firstSixDigits = firstSix)))
    }

    private fun Call.tokenizeReceipt(): JsonElement {
        requireKey()
        val cardIntentId = field("card_token_intent_id").orEmpty()
        card(cardIntentId)
        val number = field("receipt").orEmpty().filter { it.isDigit() }
        if (number.length < 12) invalid("receipt", "The receipt holds no card.")
        val token = state.store(number, null, null, null)
        state.cards[cardIntentId] = state.cards[cardIntentId]!!.succeeded()
        return encode(TokenizeReceiptResponse(TokenizeReceiptData(token.cardToken!!)))
    }

    // Payout intents

    private fun payout(id: String) = state.payouts[id] ?: fail(404, "Payout intent $id not found.")

    private fun Call.updatePayoutMethod(id: String): JsonElement {
        val data = payout(id)
        val request = body(UpdateMethodRequest.serializer())
        val next = if (request.resetIntent == true) {
            data.copy(selectedMethod = null, intentSdkState = IntentState.METHOD_SELECTION, actionData = null)
        } else {
            val method = request.payoutMethod ?: invalid("payout_method", "This field is required.")
            val item = data.intent?.payoutMethods?.firstOrNull { it.method == method }
                ?: fail(400, "Method $method is not available for this payout.", "payout_method")
            data.copy(selectedMethod = method, intentSdkState = IntentState.FORM_FIELDS, actionData = (data.actionData ?: PayoutActionData()).copy(
                formFields = FormFields(billingFields = item.requiredBillingFields),
            ))
        }
        state.payouts[id] = next
        return encode(PayoutDetails(next, ok))
    }

    // Card intents and the vault

    private fun card(id: String) = state.cards[id] ?: fail(404, "Card intent $id not found.")

    private fun CardData.succeeded() = copy(
        intentSdkState = IntentState.SUCCESS,
        actionData = (actionData ?: CardActionData()).copy(status = "SUCCESSFUL"),
    )

    private fun Call.createCardToken(id: String): JsonElement {
        val data = card(id)
        val token = body(VaultData.serializer()).cardToken
        if (token !in state.vault) fail(400, "Card token is missing or unknown.", "card_token")
        state.cards[id] = data.succeeded()
        return encode(CardDetails(state.cards[id], ok))
    }

    private fun Call.tokenize(): JsonElement {
        if (headers["mh-authorization"] !in state.access) fail(403, "Invalid or expired access token.")
        val number = field("card_number").orEmpty()
        if (!Regex("\\d{12,19}").matches(number)) invalid("card_number", "Enter a valid card number.")
        if (field("is_temp_token") == "true") return encode(state.store(number, null, null, null))
        val month = field("expiry_month")
        val year = field("expiry_year")
        if (month.isNullOrBlank() || year.isNullOrBlank()) invalid("expiry_month", "This field is required.")
        checkCvv(field("cvv"))
        return encode(state.store(number, field("card_holder_name"), month, year))
    }

    // Subscriptions

    private fun Call.planGroups(): JsonElement {
        requireKey()
        val groups = state.seed.planGroups.filter { query["currency"] == null || it.currency == query["currency"] }
        val limit = query["limit"]?.toInt() ?: groups.size
        val offset = query["offset"]?.toInt() ?: 0
        val page = groups.drop(offset).take(limit).map { if (query["include_plans"] == "true") it else it.copy(plans = null) }
        fun link(at: Int) = "$host/api/v1.4/subscriptions/plan-groups/?limit=$limit&offset=$at"
        return encode(SubscriptionPlanGroupsServerResponse(
            next = if (offset + limit < groups.size) link(offset + limit) else null,
            previous = if (offset > 0) link(maxOf(0, offset - limit)) else null,
            results = page,
            count = groups.size,
        ))
    }

    private fun group(id: String): SubscriptionPlanGroup =
        state.seed.planGroups.firstOrNull { it.id == id } ?: fail(404, "Plan group $id not found.")

    private fun Call.subscriptionPlans(groupId: String): JsonElement {
        val group = group(groupId)
        if (query["customer"].isNullOrBlank()) invalid("customer", "This field is required.")
        return encode(SubscriptionPlansRoot(SubscriptionPlansData(SubscriptionActionData(SubscriptionEmbedDetails(group.plans)))))
    }

    private fun Call.selectSubscriptionPlan(groupId: String): JsonElement {
        val group = group(groupId)
        if (query["customer"].isNullOrBlank()) invalid("customer", "This field is required.")
        val plan = group.plans.orEmpty().firstOrNull { it.id == query["plan"] }
            ?: fail(400, "Plan ${query["plan"]} is not in group $groupId.", "plan")
        val id = state.id("pi_sub")
        val info = PaymentInformation(
            intentSdkState = IntentState.METHOD_SELECTION,
            intent = PaymentIntent(
                id = id, amount = plan.amount, subtotalAmount = plan.amount, amountCurrency = plan.currency,
                secret = state.id("secret"), status = IntentStatus.UNPROCESSED,
                paymentMethods = state.seed.accountMethods[plan.currency.orEmpty()],
            ),
            subscriptionPlanDetails = plan,
            subscription = Subscription(SubscriptionStatusData(SubscriptionStatus.NEW), state.id("sub")),
        )
        return encode(PaymentIntentData(save(info), ok))
    }

    private fun money(value: BigDecimal): String = value.setScale(2, RoundingMode.HALF_UP).toPlainString()

    /** What seed.json holds. */
    @Serializable
    private class Seed(
        @SerialName("public_keys") val publicKeys: List<String>,
        val users: List<SeedUser>,
        @SerialName("payment_intents") val paymentIntents: List<PaymentInformation>,
        @SerialName("payout_intents") val payoutIntents: List<PayoutData>,
        @SerialName("card_intents") val cardIntents: Map<String, CardData>,
        @SerialName("account_methods") val accountMethods: Map<String, List<IntentMethodItem>>,
        val customers: Map<String, PaymentMethodsData>,
        @SerialName("installment_plans") val installmentPlans: Map<String, InstallmentPlansResponseData>,
        @SerialName("plan_groups") val planGroups: List<SubscriptionPlanGroup>,
        val bins: Map<String, LookupData>,
    )

    @Serializable
    private class SeedUser(val id: String, val email: String, val password: String)

    private class State(val seed: Seed) {
        val payments = seed.paymentIntents.associateBy { it.intent!!.id!! }.toMutableMap()
        val payouts = seed.payoutIntents.associateBy { it.intent!!.id!! }.toMutableMap()
        val cards = seed.cardIntents.toMutableMap()
        val discounts = mutableMapOf<String, DiscountItem>()
        val sessions = mutableSetOf<String>()
        val access = mutableSetOf<String>()
        val vault = mutableMapOf<String?, VaultData>()
        private var last = 0

        fun id(prefix: String) = "${prefix}_${++last}"

        fun issueAccess() = id("vat").also { access += it }

        /** Keeps the card and answers its token with the card masked. */
        fun store(number: String, holder: String?, month: String?, year: String?): VaultData = VaultData(
            firstSixDigits = number.take(6),
            firstEightDigits = number.take(8),
            lastFourDigits = number.takeLast(4),
            cardScheme = seed.bins[number.take(6)]?.brand,
            cardHolderName = holder,
            expiryMonth = month,
            expiryYear = year,
            isLive = false,
            cardToken = id("tok"),
        ).also { vault[it.cardToken] = it }
    }
}
